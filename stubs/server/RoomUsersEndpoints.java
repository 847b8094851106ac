/*
 * Stand-in for the app's server, part of StandInServer: the room's online users (those who entered
 * through room/enterRoom and have not left, read from the server's request log, then those seated in it), its seat queue
 * (QUEUES: user ids per room, in the order they applied; a seat endpoint adds to it; leaving it
 * tells the room through the IM stand-in) and the signed-in user's quick welcome words.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RoomUsersEndpoints {
    static final Map<String, List<String>> QUEUES = new HashMap<>();
    private static final Pattern ROOM = Pattern.compile("roomId=([^,}]*)");
    private static final Pattern USER = Pattern.compile("userId=([^,}]*)");

    private RoomUsersEndpoints() {
    }

    static void install(StandInServer s) {
        s.register("api-app/v1/room/onlineUsers", p -> StandInServer.ok(users(s, online(s, p.get("roomId")))));
        s.register("api-app/v1/room/queueUsers", p -> StandInServer.ok(users(s, QUEUES.getOrDefault(p.get("roomId"), new ArrayList<>()))));
        s.register("api-app/v1/room/cancelQueue", p -> {
            String roomId = p.getOrDefault("roomId", "");
            List<String> queue = QUEUES.get(roomId);
            if (queue == null || !queue.remove(s.signedInUserId)) return StandInServer.envelope(400, "你不在排麦中", "");
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("type", "rtc:queue:leave");
            msg.put("timestamp", System.currentTimeMillis());
            msg.put("userId", s.signedInUserId);
            Map<String, Object> packet = new LinkedHashMap<>();
            packet.put("msg", msg);
            packet.put("senderId", Long.parseLong(s.signedInUserId));
            packet.put("groupId", roomId);
            packet.put("targetId", roomId);
            RongIMClient.getInstance().sendMessage(Message.obtain(roomId, Conversation.ConversationType.CHATROOM,
                    TextMessage.obtain(new Gson().toJson(packet))));
            return StandInServer.ok("");
        });
        s.register("api-app/v1/user/quickWord", p -> StandInServer.ok(quickWords(s).has(s.signedInUserId)
                ? quickWords(s).get(s.signedInUserId).getAsString() : ""));
        s.register("api-app/v1/user/setQuickWord", p -> {
            quickWords(s).addProperty(s.signedInUserId, p.getOrDefault("words", ""));
            return StandInServer.ok("");
        });
    }

    /** The users' quick welcome words by user id (seed "quickWords"), which the room's quickWord action reads. */
    private static JsonObject quickWords(StandInServer s) {
        if (!s.seed.has("quickWords")) s.seed.add("quickWords", new JsonObject());
        return s.seed.getAsJsonObject("quickWords");
    }

    private static Set<String> online(StandInServer s, String roomId) {
        Set<String> ids = new LinkedHashSet<>();
        for (String line : s.log) {
            boolean enter = line.contains("/api-app/v1/room/enterRoom ");
            if (!enter && !line.contains("/api-app/v1/room/leaveRoom ")) continue;
            Matcher room = ROOM.matcher(line);
            Matcher user = USER.matcher(line);
            if (!room.find() || !room.group(1).equals(roomId) || !user.find()) continue;
            if (enter) ids.add(user.group(1));
            else ids.remove(user.group(1));
        }
        RoomEndpoints.Room r = RoomEndpoints.ROOMS.get(roomId);
        for (RoomEndpoints.Seat seat : r == null ? new ArrayList<RoomEndpoints.Seat>() : r.seats) {
            if (seat.userId != null) ids.add(seat.userId);
        }
        return ids;
    }

    private static List<StandInServer.User> users(StandInServer s, Iterable<String> ids) {
        List<StandInServer.User> list = new ArrayList<>();
        for (String id : ids) {
            StandInServer.User u = s.user(id);
            if (u != null) list.add(u);
        }
        return list;
    }
}
