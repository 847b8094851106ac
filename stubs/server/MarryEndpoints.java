/*
 * Stand-in for the app's server, part of StandInServer: the marriage rooms (room type 303) and the couples
 * of the seed section "couples" (pairs of user ids). One of a couple entering such a room tells the room
 * (rtc:marry:couple:join); the two users of the marriage seats asking to marry (room/marry) tell the room
 * their marriage (rtc:marry:notice) when they are a couple, and get 400 when they are not.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MarryEndpoints {
    private static final Gson GSON = new Gson();
    private static StandInServer server;
    private static List<List<String>> couples = new ArrayList<>();

    private MarryEndpoints() {
    }

    static void install(StandInServer s) {
        server = s;
        if (s.seed.has("couples")) couples = GSON.fromJson(s.seed.get("couples"), new TypeToken<List<List<String>>>() {}.getType());
        s.register("api-app/v1/room/marry", p -> {
            JsonObject room = room(p.getOrDefault("roomId", ""));
            if (room == null) return StandInServer.envelope(400, "房间不存在", "");
            List<String> pair = couple(p.get("userId"));
            if (pair == null || !pair.contains(p.get("coupleUserId"))) return StandInServer.envelope(400, "双方不是情侣", "");
            Map<String, Object> msg = names(p.get("userId"), p.get("coupleUserId"));
            msg.put("receiverUserId", p.get("coupleUserId"));
            msg.put("roomDisplayId", room.get("roomNo").getAsString());
            send(room, "rtc:marry:notice", msg);
            return StandInServer.ok("");
        });
    }

    /** userId entered roomId. */
    static void entered(String roomId, String userId) {
        JsonObject room = room(roomId);
        List<String> pair = couple(userId);
        if (room == null || pair == null || room.get("roomType").getAsInt() != 303) return;
        Map<String, Object> msg = names(pair.get(0), pair.get(1));
        msg.put("joinUserId", userId);
        send(room, "rtc:marry:couple:join", msg);
    }

    private static List<String> couple(String userId) {
        for (List<String> pair : couples) if (pair.contains(userId)) return pair;
        return null;
    }

    private static JsonObject room(String roomId) {
        for (JsonElement e : server.seed.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject().getAsJsonObject("room");
            if (room.get("roomId").getAsString().equals(roomId)) return room;
        }
        return null;
    }

    private static Map<String, Object> names(String senderId, String receiverId) {
        StandInServer.User a = server.user(senderId);
        StandInServer.User b = server.user(receiverId);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("sendUserId", senderId);
        msg.put("sendUserName", a.userName);
        msg.put("senderUserAvatar", a.userAvatar);
        msg.put("receiverUserName", b.userName);
        msg.put("receiverUserAvatar", b.userAvatar);
        return msg;
    }

    private static void send(JsonObject room, String type, Map<String, Object> msg) {
        String roomId = room.get("roomId").getAsString();
        msg.put("type", type);
        msg.put("timestamp", System.currentTimeMillis());
        Map<String, Object> packet = new LinkedHashMap<>();
        packet.put("msg", msg);
        packet.put("groupId", roomId);
        packet.put("targetId", roomId);
        RongIMClient.getInstance().sendMessage(Message.obtain(roomId, Conversation.ConversationType.CHATROOM, TextMessage.obtain(GSON.toJson(packet))));
    }
}
