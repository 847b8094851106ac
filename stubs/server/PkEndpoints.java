/*
 * Stand-in for the app's server, part of StandInServer: the in-room PK of api.PkService. Starting and ending a PK
 * (on request, or when its duration runs out) tells the room through the IM stand-in with "rtc:battle:roomin:status"
 * (201 started, 202 ended). This stand-in keeps no PK scores, so every PK ends in a draw (battleResult 0).
 */
package server;

import com.google.gson.Gson;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

final class PkEndpoints {

    private PkEndpoints() {
    }

    static void install(StandInServer s) {
        Map<String, Map<String, Object>> battles = new HashMap<>();
        Timer timer = new Timer(true);
        s.register("api-app/v1/battle/roomIn/start", p -> {
            String roomId = p.getOrDefault("roomId", "");
            if (roomId.isEmpty() || battles.containsKey(roomId)) return StandInServer.envelope(400, "PK进行中", "");
            Map<String, Object> battle = new LinkedHashMap<>();
            battle.put("type", "rtc:battle:roomin:status");
            battle.put("battleId", roomId + "-" + System.currentTimeMillis());
            battle.put("topic", p.getOrDefault("topic", ""));
            battle.put("duration", Long.parseLong(p.getOrDefault("duration", "300000")));
            battle.put("battleStatus", 201);
            battles.put(roomId, battle);
            send(roomId, battle);
            Object battleId = battle.get("battleId");
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (s) {
                        if (battles.containsKey(roomId) && battles.get(roomId).get("battleId").equals(battleId)) end(battles, roomId);
                    }
                }
            }, (Long) battle.get("duration"));
            return StandInServer.ok((String) battleId);
        });
        s.register("api-app/v1/battle/roomIn/end", p -> {
            String roomId = p.getOrDefault("roomId", "");
            if (!battles.containsKey(roomId)) return StandInServer.envelope(400, "没有进行中的PK", "");
            end(battles, roomId);
            return StandInServer.ok("");
        });
    }

    private static void end(Map<String, Map<String, Object>> battles, String roomId) {
        Map<String, Object> battle = battles.remove(roomId);
        battle.put("battleStatus", 202);
        battle.put("battleResult", 0);
        send(roomId, battle);
    }

    private static void send(String roomId, Map<String, Object> msg) {
        msg.put("timestamp", System.currentTimeMillis());
        Map<String, Object> packet = new LinkedHashMap<>();
        packet.put("msg", msg);
        packet.put("groupId", roomId);
        packet.put("targetId", roomId);
        RongIMClient.getInstance().sendMessage(Message.obtain(roomId, Conversation.ConversationType.CHATROOM,
                TextMessage.obtain(new Gson().toJson(packet))));
    }
}
