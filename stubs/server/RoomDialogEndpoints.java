/*
 * Stand-in for the app's server, part of StandInServer: the endpoints behind api.RoomDialogService
 * (rooms of the more panel, a user's wishes of the day, dispatch orders), computed
 * from the seed's rooms, its "wishes" and the orders sent since the start.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomDialogEndpoints {

    private RoomDialogEndpoints() {
    }

    static void install(StandInServer s) {
        Map<String, List<Map<String, Object>>> wishes = new Gson().fromJson(s.seed.get("wishes"), new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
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
}
