/*
 * Stand-in for the app's server, part of StandInServer: heartbeat, app reports, game close, room
 * enter/leave (the room hears the entry through the IM stand-in: a live:user:join packet as the message's extra) and the true-love rank, computed
 * from the seed section "roomGifts" (gifts given in rooms).
 */
package server;

import cn.calrorix.hh.base.im.RoomJoinMsg;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RoomStateEndpoints {

    static final class Gift {
        String roomId;
        String fromUserId;
        String toUserId;
        long value;
    }

    private RoomStateEndpoints() {
    }

    static void install(StandInServer s) {
        Map<String, Integer> beats = new HashMap<>();
        Map<String, Set<String>> members = new HashMap<>();
        List<Gift> gifts = new Gson().fromJson(s.seed.get("roomGifts"), new TypeToken<List<Gift>>() {}.getType());
        s.register("api-app/v1/user/heartbeat", p -> StandInServer.ok(beats.merge(s.signedInUserId, 1, Integer::sum)));
        s.register("api-app/v1/log/appLog", p -> StandInServer.ok(""));
        s.register("api-app/v1/log/appLogEnter", p -> StandInServer.ok(""));
        s.register("api-app/v1/game/closeGame", p -> StandInServer.ok(""));
        s.register("api-app/v1/room/enterRoom", p -> {
            String roomId = p.getOrDefault("roomId", "");
            if (roomId.isEmpty()) return StandInServer.envelope(400, "房间不存在", "");
            members.computeIfAbsent(roomId, k -> new HashSet<>()).add(p.get("userId"));
            RoomJoinMsg join = new RoomJoinMsg(p.get("userId"));
            if (s.user(p.get("userId")) != null) join.setExtra(RoomEndpoints.packet(s, roomId, p.get("userId"), "live:user:join"));
            GameEndpoints.entered(roomId);
            MarryEndpoints.entered(roomId, p.get("userId"));
            RongIMClient.getInstance().sendMessage(Message.obtain(roomId, Conversation.ConversationType.CHATROOM, join));
            return StandInServer.ok("");
        });
        s.register("api-app/v1/room/leaveRoom", p -> {
            Set<String> in = members.get(p.getOrDefault("roomId", ""));
            if (in != null) in.remove(p.get("userId"));
            return StandInServer.ok("");
        });
        s.register("api-app/v1/room/cardiacRank", p -> rank(s, gifts, p.get("roomId"), p.get("userId")));
    }

    /** Givers to userId in roomId, by the total value they gave, highest first. */
    private static Map<String, Object> rank(StandInServer s, List<Gift> gifts, String roomId, String userId) {
        Map<String, Long> totals = new HashMap<>();
        for (Gift g : gifts) {
            if (g.roomId.equals(roomId) && g.toUserId.equals(userId)) totals.merge(g.fromUserId, g.value, Long::sum);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        totals.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> {
            StandInServer.User u = s.user(e.getKey());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", u.userId);
            row.put("userName", u.userName);
            row.put("userAvatar", u.userAvatar);
            row.put("value", e.getValue());
            rows.add(row);
        });
        return StandInServer.ok(rows);
    }
}
