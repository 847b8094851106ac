/*
 * Stand-in for the app's server, part of StandInServer: the endpoints behind api.RoomDialogService
 * (rooms of the more panel, a user's wishes of the day, dispatch orders), computed
 * from the seed's rooms, its "wishes" and the orders and gifts sent since the start. A gift to a wish's owner counts
 * toward the wish; one that fulfils it tells the room ("wish:task:status:change"), as a placed order does with the
 * room's order count ("rtc:skill:order:room:change").
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomDialogEndpoints {
    private static Map<String, List<Map<String, Object>>> wishes;
    /** Each wish's senders, with how many of its gift each sent. */
    private static final Map<Map<String, Object>, Map<String, Integer>> SENDERS = new IdentityHashMap<>();

    private RoomDialogEndpoints() {
    }

    static void install(StandInServer s) {
        wishes = new Gson().fromJson(s.seed.get("wishes"), new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        List<Map<String, String>> orders = new ArrayList<>();
        s.register("api-app/v1/room/moreRooms", p -> {
            List<JsonObject> same = new ArrayList<>();
            for (JsonElement r : s.seed.getAsJsonArray("rooms")) {
                JsonObject room = r.getAsJsonObject().getAsJsonObject("room");
                if (room.get("roomType").getAsString().equals(p.get("roomType"))) same.add(room);
            }
            return StandInServer.ok(same);
        });
        s.register("api-app/v1/wish/today", p -> StandInServer.ok(wishes.getOrDefault(p.get("userId"), new ArrayList<>())));
        s.register("api-app/v1/dispatch/order", p -> {
            StandInServer.User u = s.user(p.get("userId"));
            if (u == null) return StandInServer.envelope(400, "用户不存在", "");
            Map<String, String> o = new LinkedHashMap<>();
            o.put("roomId", p.get("roomId"));
            o.put("userId", u.userId);
            o.put("userName", u.userName);
            o.put("createTime", StandInServer.now());
            orders.add(o);
            long count = orders.stream().filter(x -> x.get("roomId").equals(p.get("roomId"))).count();
            PkEndpoints.send(p.get("roomId"), new LinkedHashMap<>(Map.of("type", "rtc:skill:order:room:change", "orderCount", count)));
            return StandInServer.ok("");
        });
        s.register("api-app/v1/dispatch/orders", p -> {
            List<Map<String, String>> in = new ArrayList<>();
            for (Map<String, String> o : orders) {
                if (o.get("roomId").equals(p.get("roomId"))) in.add(o);
            }
            return StandInServer.ok(in);
        });
    }

    /** count of a gift sent in a room to a user: it counts toward that user's open wish for the gift. */
    static void wish(StandInServer s, String roomId, String toUserId, String giftId, int count) {
        for (Map<String, Object> w : wishes.getOrDefault(toUserId, new ArrayList<>())) {
            if (!w.get("giftId").equals(giftId) || ((Number) w.get("status")).intValue() != 0) continue;
            int target = ((Number) w.get("giftNum")).intValue();
            w.put("currentNum", Math.min(target, ((Number) w.get("currentNum")).intValue() + count));
            Map<String, Integer> senders = SENDERS.computeIfAbsent(w, k -> new LinkedHashMap<>());
            senders.merge(s.signedInUserId, count, Integer::sum);
            if ((int) w.get("currentNum") < target) continue;
            w.put("status", 1);
            StandInServer.User top = s.user(senders.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey());
            PkEndpoints.send(roomId, new LinkedHashMap<>(Map.of("type", "wish:task:status:change", "status", 1, "giftName", w.get("giftName"),
                    "sendMaximumUserId", Long.parseLong(top.userId), "sendMaximumUserName", top.userName, "sendMaximumUserAvatar", top.userAvatar)));
        }
    }
}
