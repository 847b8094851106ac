/*
 * Stand-in for the app's server, part of StandInServer: the room games of the seed section "games"
 * (play type 101 red-packet rain, 102 cake), the big adventure's turntable of "adventures" (turning it on or off
 * tells the room; each draw takes the next slot and tells the room), the finished activities' results of "activityResults"
 * and the first-recharge offers of "firstRecharge".
 * Entering a room with no round of a game running tells it the game's countdown by IM, which starts a round; a
 * running round comes with the room's extras. Each grab takes one packet. A round ends when its last packet is taken or at its end time (maxEndTime), whichever comes first, and then
 * tells the room the result, whose winners the room then asks for.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

final class GameEndpoints {

    static final class Game {
        String roomId;
        String snapId;
        int playType;
        String itemName;
        String h5Url;
        int packets;
        long startIn;
        long lasts;
        /** The round scheduled now (0: none yet). */
        long startTime;
        long endTime;
        Map<String, Integer> won = new LinkedHashMap<>();
        int round;
        boolean over;
    }

    private static final Gson GSON = new Gson();
    private static final Map<String, Game> GAMES = new HashMap<>();
    private static final Timer TIMER = new Timer(true);
    private static StandInServer server;

    private GameEndpoints() {
    }

    static void install(StandInServer s) {
        server = s;
        List<Game> games = GSON.fromJson(s.seed.get("games"), new TypeToken<List<Game>>() {}.getType());
        for (Game g : games) GAMES.put(g.snapId, g);
        s.register("api-app/v1/game/info", p -> answer(GAMES.get(p.get("snapId"))));
        s.register("api-app/v1/game/prize", p -> answer(GAMES.get(p.get("snapId"))));
        s.register("api-app/v1/room/grabRedPacket", p -> {
            Game g = GAMES.get(p.get("snapId"));
            if (g == null || g.packets == 0 || g.over) return StandInServer.envelope(400, "红包已抢完", null);
            g.packets--;
            g.won.merge(s.signedInUserId, 1, Integer::sum);
            if (g.packets == 0) end(g);
            return StandInServer.ok("");
        });
        s.register("api-app/v1/game/winners", p -> {
            Game g = GAMES.get(p.get("snapId"));
            if (g == null) return StandInServer.envelope(400, "活动不存在", null);
            List<StandInServer.User> list = new ArrayList<>();
            for (String id : g.won.keySet()) list.add(s.user(id));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("winCount", g.won.getOrDefault(s.signedInUserId, 0));
            result.put("list", list);
            return StandInServer.ok(result);
        });
        s.register("api-app/v1/game/firstRecharge", p -> StandInServer.ok(s.seed.get("firstRecharge")));
        Map<String, List<String>> slots = GSON.fromJson(s.seed.get("adventures"), new TypeToken<Map<String, List<String>>>() {}.getType());
        Map<String, Integer> draws = new HashMap<>();
        s.register("api-app/v1/room/bigAdventure", p -> {
            Map<String, Object> msg = message("rtc:change:big:adventure");
            msg.put("bigAdventureEnabled", Integer.parseInt(p.get("enabled")));
            tell(p.get("roomId"), msg);
            return StandInServer.ok("");
        });
        s.register("api-app/v1/activity/result", p -> {
            JsonObject results = s.seed.getAsJsonObject("activityResults");
            String id = p.getOrDefault("subActivityId", p.get("activityId"));
            return results.has(id) ? StandInServer.ok(results.get(id)) : StandInServer.envelope(400, "活动不存在", null);
        });
        s.register("api-app/v1/game/adventure", p -> StandInServer.ok(slots(slots, p.get("roomId"))));
        s.register("api-app/v1/game/lucky", p -> {
            List<Map<String, Object>> list = slots(slots, p.get("roomId"));
            if (list.isEmpty()) return StandInServer.ok(list);
            List<String> names = slots.get(p.get("roomId"));
            String result = names.get((draws.merge(p.get("roomId"), 1, Integer::sum) - 1) % names.size());
            Map<String, Object> msg = message("rtc:turntable:lottery");
            msg.put("lotteryResult", result);
            msg.put("lotteryReward", s.user(s.signedInUserId).userName + " 转到了 " + result);
            msg.put("animationDuration", 2000);
            tell(p.get("roomId"), msg);
            return StandInServer.ok(list);
        });
    }

    /** The room's turntable slots (seed "adventures": room id to slot names). */
    private static List<Map<String, Object>> slots(Map<String, List<String>> slots, String roomId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : slots.getOrDefault(roomId, new ArrayList<>())) {
            Map<String, Object> slot = new LinkedHashMap<>();
            slot.put("name", name);
            list.add(slot);
        }
        return list;
    }

    /**
     * The room was entered: each of its games with no round running tells its countdown and starts a round, which its
     * end time ends; a round already running the room learns from its extras (scheduled).
     */
    static void entered(String roomId) {
        for (Game g : GAMES.values()) {
            if (!g.roomId.equals(roomId) || g.round > 0 && !g.over) continue;
            int round = ++g.round;
            g.over = false;
            g.startTime = System.currentTimeMillis() + g.startIn;
            g.endTime = g.startTime + g.lasts;
            send(g, "lottery:game:countdown", g.itemName + "即将开始");
            TIMER.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (server) {
                        if (g.round == round) end(g);
                    }
                }
            }, g.startIn + g.lasts);
        }
    }

    /** Ends the round once: the room hears that it is over and its result. */
    private static void end(Game g) {
        if (g.over) return;
        g.over = true;
        send(g, "lottery:game:coming:soon", g.itemName + "结束");
        send(g, "lottery:game:win", "");
    }

    /** The room's rounds that have not ended, by kind (101 "redPacket", 102 "cake"), with their start and end times. */
    static Map<String, Object> scheduled(String roomId) {
        Map<String, Object> e = new LinkedHashMap<>();
        for (Game g : GAMES.values()) {
            if (!g.roomId.equals(roomId) || g.round == 0 || g.over) continue;
            Map<String, Object> round = new LinkedHashMap<>();
            round.put("snapId", g.snapId);
            round.put("startTime", g.startTime);
            round.put("endTime", g.endTime);
            e.put(g.playType == 101 ? "redPacket" : "cake", round);
        }
        return e;
    }

    private static Map<String, Object> answer(Game g) {
        if (g == null) return StandInServer.envelope(400, "活动不存在", null);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("snapId", g.snapId);
        e.put("itemName", g.itemName + " 剩余" + g.packets);
        e.put("h5Url", g.h5Url);
        return StandInServer.ok(e);
    }

    private static Map<String, Object> message(String type) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("type", type);
        msg.put("timestamp", System.currentTimeMillis());
        return msg;
    }

    private static void send(Game g, String type, String text) {
        Map<String, Object> msg = message(type);
        msg.put("roomId", g.roomId);
        msg.put("snapId", Long.parseLong(g.snapId));
        msg.put("playType", g.playType);
        msg.put("msg", text);
        msg.put("startTime", g.startTime);
        msg.put("maxEndTime", g.endTime);
        tell(g.roomId, msg);
    }

    private static void tell(String roomId, Map<String, Object> msg) {
        Map<String, Object> packet = new LinkedHashMap<>();
        packet.put("msg", msg);
        packet.put("groupId", roomId);
        packet.put("targetId", roomId);
        RongIMClient.getInstance().sendMessage(Message.obtain(roomId, Conversation.ConversationType.CHATROOM, TextMessage.obtain(GSON.toJson(packet))));
    }
}
