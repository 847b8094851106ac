/*
 * Stand-in for the app's server, part of StandInServer: the in-room PK of api.PkService. Starting and ending a PK
 * (on request, or when its duration runs out) tells the room through the IM stand-in with "rtc:battle:roomin:status"
 * (201 started, 202 ended with the result that the scores give: battleResult -1 the left side ahead, 1 the right, 0 a draw).
 * Gifts sent during a PK count for a side (gift): in-room by the receiver's seat (seats 1 to half the seat count are the
 * left side, the others after the host's the right), cross-room by the room they are sent in (the sponsor's is the left
 * side). Each change sends the PK's rooms both scores as "rtc:battle:score" (leftScore, rightScore), each room seeing
 * its own side on the left.
 * A cross-room PK starts with an invitation ("rtc:battle:roomcross:cmd" 101 to both rooms) that the other room accepts or
 * refuses (303), or that times out (304); an accepted one runs like the in-room PK as "rtc:battle:roomcross:status".
 * Running PKs are reported with the room info (IN, CROSS).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

final class PkEndpoints {
    static final Map<String, Map<String, Object>> IN = new HashMap<>();
    static final Map<String, Map<String, Object>> CROSS = new HashMap<>();
    private static final long INVITE_TIMEOUT = 30000;

    private PkEndpoints() {
    }

    static void install(StandInServer s) {
        Map<String, Map<String, Object>> battles = IN;
        Map<String, Map<String, Object>> invites = new HashMap<>();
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
            battle.put("createTime", System.currentTimeMillis());
            battle.put("leftScore", 0L);
            battle.put("rightScore", 0L);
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
        s.register("api-app/v1/battle/roomCross/invite", p -> {
            String roomId = p.getOrDefault("roomId", ""), target = p.getOrDefault("targetRoomId", "");
            JsonObject from = room(s, roomId), to = room(s, target);
            if (from == null || to == null || roomId.equals(target)) return StandInServer.envelope(400, "房间不存在", "");
            if (IN.containsKey(target) || CROSS.containsKey(target)) return StandInServer.envelope(400, "对方PK进行中", "");
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("type", "rtc:battle:roomcross:status");
            b.put("battleId", roomId + "-" + target + "-" + System.currentTimeMillis());
            b.put("topic", p.getOrDefault("punish", ""));
            b.put("punish", p.getOrDefault("punish", ""));
            b.put("duration", Long.parseLong(p.getOrDefault("duration", "300000")));
            b.put("enableListen", 1);
            for (String side : new String[]{"", "target"}) {
                JsonObject r = side.isEmpty() ? from : to;
                b.put(side + (side.isEmpty() ? "roomId" : "RoomId"), r.get("roomId").getAsString());
                b.put(side + (side.isEmpty() ? "roomName" : "RoomName"), r.get("roomName").getAsString());
                b.put(side + (side.isEmpty() ? "roomCover" : "RoomCover"), r.get("roomCover").getAsString());
            }
            invites.put((String) b.get("battleId"), b);
            cmd(b, 101);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (s) {
                        if (invites.remove(b.get("battleId")) != null) cmd(b, 304);
                    }
                }
            }, INVITE_TIMEOUT);
            return StandInServer.ok((String) b.get("battleId"));
        });
        s.register("api-app/v1/room/crossPkReply", p -> {
            Map<String, Object> b = invites.remove(p.getOrDefault("battleId", ""));
            if (b == null || !b.get("targetRoomId").equals(p.get("roomId"))) return StandInServer.envelope(400, "邀请已失效", "");
            if (!"1".equals(p.get("accept"))) {
                cmd(b, 303);
                return StandInServer.ok("");
            }
            String[] rooms = {(String) b.get("roomId"), (String) b.get("targetRoomId")};
            b.put("battleStatus", 201);
            b.put("createTime", System.currentTimeMillis());
            b.put("leftScore", 0L);
            b.put("rightScore", 0L);
            for (String r : rooms) {
                CROSS.put(r, b);
                send(r, b);
            }
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (s) {
                        b.put("battleStatus", 202);
                        for (String r : rooms) {
                            CROSS.remove(r);
                            send(r, seen(b, r));
                        }
                    }
                }
            }, (Long) b.get("duration"));
            return StandInServer.ok("");
        });
    }

    /** Tells both rooms of an invitation; each hears of the other room. */
    private static void cmd(Map<String, Object> b, int cmdType) {
        for (String side : new String[]{"roomId", "targetRoomId"}) {
            String other = side.equals("roomId") ? "target" : "";
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("type", "rtc:battle:roomcross:cmd");
            msg.put("cmdType", cmdType);
            msg.put("roomId", b.get("roomId"));
            msg.put("targetRoomId", b.get("targetRoomId"));
            msg.put("punish", b.get("punish"));
            msg.put("battleId", b.get("battleId"));
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("roomId", b.get(other.isEmpty() ? "roomId" : "targetRoomId"));
            room.put("roomName", b.get(other.isEmpty() ? "roomName" : "targetRoomName"));
            room.put("roomCover", b.get(other.isEmpty() ? "roomCover" : "targetRoomCover"));
            msg.put("room", room);
            send((String) b.get(side), msg);
        }
    }

    private static JsonObject room(StandInServer s, String roomId) {
        for (JsonElement r : s.seed.getAsJsonArray("rooms")) {
            JsonObject room = r.getAsJsonObject().getAsJsonObject("room");
            if (room.get("roomId").getAsString().equals(roomId)) return room;
        }
        return null;
    }

    private static void end(Map<String, Map<String, Object>> battles, String roomId) {
        Map<String, Object> battle = battles.remove(roomId);
        battle.put("battleStatus", 202);
        send(roomId, seen(battle, roomId));
    }

    /** A gift worth value to userId in roomId counts for its side of the room's running PK. */
    static void gift(String roomId, String userId, long value) {
        List<RoomEndpoints.Seat> seats = RoomEndpoints.ROOMS.get(roomId).seats;
        for (RoomEndpoints.Seat seat : seats) {
            if (IN.containsKey(roomId) && seat.seatNo > 0 && userId.equals(seat.userId)) {
                score(IN.get(roomId), seat.seatNo <= seats.size() / 2 ? "leftScore" : "rightScore", value, roomId);
            }
        }
        Map<String, Object> b = CROSS.get(roomId);
        if (b != null) score(b, roomId.equals(b.get("roomId")) ? "leftScore" : "rightScore", value, (String) b.get("roomId"), (String) b.get("targetRoomId"));
    }

    private static void score(Map<String, Object> b, String side, long value, String... rooms) {
        b.put(side, (Long) b.get(side) + value);
        for (String r : rooms) {
            Map<String, Object> msg = seen(b, r);
            msg.put("type", "rtc:battle:score");
            send(r, msg);
        }
    }

    /** The battle as roomId sees it: a cross-room target's own side on the left; once ended, the result of the scores. */
    private static Map<String, Object> seen(Map<String, Object> b, String roomId) {
        Map<String, Object> m = new LinkedHashMap<>(b);
        if (roomId.equals(b.get("targetRoomId"))) {
            m.put("leftScore", b.get("rightScore"));
            m.put("rightScore", b.get("leftScore"));
        }
        if (m.get("battleStatus").equals(202)) m.put("battleResult", Long.compare((Long) m.get("rightScore"), (Long) m.get("leftScore")));
        return m;
    }

    static void send(String roomId, Map<String, Object> msg) {
        msg.put("timestamp", System.currentTimeMillis());
        Map<String, Object> packet = new LinkedHashMap<>();
        packet.put("msg", msg);
        packet.put("groupId", roomId);
        packet.put("targetId", roomId);
        RongIMClient.getInstance().sendMessage(Message.obtain(roomId, Conversation.ConversationType.CHATROOM,
                TextMessage.obtain(new Gson().toJson(packet))));
    }
}
