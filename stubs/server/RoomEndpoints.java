/*
 * Stand-in for the app's server, part of StandInServer: the voice rooms of the seed section "rooms"
 * (room info, seats, roles; the seat queue is RoomUsersEndpoints.QUEUES) and the room actions of api.RoomService. An action changes the
 * room's state and tells the room through the IM stand-in, with the message the app reads: a
 * MsgPacket JSON ({msg:{type,timestamp,..}, senderId, senderProfile, groupId, targetId}) as the
 * content's extra. The caller is the signed-in user. Also the banners of the seed section "banners" (api.BannerService)
 * and the app configuration of the seed section "config" (image keys as image file paths, links, page urls).
 * A gift adds to the room's heat and, with the score switch on, to the receiver's seat score.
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RoomEndpoints {

    static final class Seat {
        int seatNo;
        String userId;
        int bossSeat;
        int micDisabled;
        int micSilenced;
        int seatLocked;
        long countDownSeconds;
        long seatScore;
    }

    static final class Room {
        JsonObject room;
        Map<String, Integer> roles = new HashMap<>();
        List<Seat> seats;
        Set<String> favs = new HashSet<>();
        Set<String> silenced = new HashSet<>();
        Set<String> black = new HashSet<>();
        boolean live;
        int hourRankEnabled;
        boolean battleEnabled;
        Map<String, List<Object>> activities = new HashMap<>();
        List<Object> bottomRecharge;
    }

    interface RoomAction {
        Map<String, Object> answer(Room room, String me, Map<String, String> p);
    }

    private static final Gson GSON = new Gson();
    /** The rooms by id (gift settles name the receivers' seats). */
    static final Map<String, Room> ROOMS = new LinkedHashMap<>();
    private static long lastTime;

    private RoomEndpoints() {
    }

    static void install(StandInServer s) {
        Map<String, Room> rooms = ROOMS;
        List<Room> seeded = GSON.fromJson(s.seed.get("rooms"), new TypeToken<List<Room>>() {}.getType());
        for (Room r : seeded) rooms.put(r.room.get("roomId").getAsString(), r);
        Set<String> follows = new HashSet<>();
        s.register("api-app/v1/room/info", p -> {
            Room r = find(rooms, p.get("roomId"));
            if (r == null) return StandInServer.envelope(400, "房间不存在", null);
            if (r.black.contains(s.signedInUserId)) return StandInServer.envelope(400, "你已被移出该房间", null);
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("room", r.room);
            e.put("role", role(r, s.signedInUserId));
            Map<String, Object> profile = user(s, s.signedInUserId);
            profile.put("userRole", role(r, s.signedInUserId));
            e.put("profile", profile);
            e.put("authInfo", new HashMap<>());
            e.put("seats", seats(s, r));
            e.put("fav", r.favs.contains(s.signedInUserId));
            e.put("live", r.live);
            e.put("hourRankEnabled", r.hourRankEnabled);
            e.put("shareParam", map("shareTitle", r.room.get("roomName").getAsString(), "shareSubTitle", "ID:" + r.room.get("roomNo").getAsString(),
                    "shareUrl", s.url() + "room/" + r.room.get("roomId").getAsString()));
            e.put("battleEnabled", r.battleEnabled);
            e.put("battleRoomIn", PkEndpoints.IN.get(r.room.get("roomId").getAsString()));
            e.put("battleRoomCross", PkEndpoints.CROSS.get(r.room.get("roomId").getAsString()));
            e.put("timestamp", System.currentTimeMillis());
            return StandInServer.ok(e);
        });
        s.register("api-app/v1/room/config", p -> read(rooms, p, r -> r.room));
        s.register("api-app/v1/room/seatList", p -> read(rooms, p, r -> seats(s, r)));
        s.register("api-app/v1/room/activity", p -> read(rooms, p, r -> r.activities.getOrDefault(p.get("position"), new ArrayList<>())));
        s.register("api-app/v1/room/dispatchOrderCount", p -> read(rooms, p, r -> {
            int count = 0;
            for (String line : s.log) {
                if (line.contains("/api-app/v1/dispatch/order ") && line.contains("roomId=" + p.get("roomId") + ",")) count++;
            }
            return count;
        }));
        s.register("api-app/v1/room/rank", p -> read(rooms, p, r -> rank(s, p.get("roomId"), false)));
        s.register("api-app/v1/room/extras", p -> read(rooms, p, r -> {
            Map<String, Object> e = GameEndpoints.scheduled(p.get("roomId"));
            List<Object> mvp = rank(s, p.get("roomId"), true);
            e.put("yesterdayMvp", mvp.isEmpty() ? null : mvp.get(0));
            return e;
        }));
        s.register("api-app/v1/room/bottomRecharge", p -> {
            Room r = find(rooms, p.get("roomId"));
            if (r != null && r.bottomRecharge != null) return StandInServer.ok(r.bottomRecharge);
            return StandInServer.ok(s.seed.has("bottomRecharge") ? s.seed.get("bottomRecharge") : new ArrayList<>());
        });
        s.register("api-app/v1/banner/list", p -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement b : s.seed.getAsJsonArray("banners")) {
                if (b.getAsJsonObject().get("bannerType").getAsString().equals(p.get("bannerType"))) list.add(b);
            }
            return StandInServer.ok(map("list", list));
        });
        s.register("api-app/v1/config/forbidden", p -> StandInServer.ok(s.seed.get("forbidden")));
        s.register("api-app/v1/config/common", p -> StandInServer.ok(s.seed.get("config")));
        s.register("api-app/v1/room/emojiList", p -> read(rooms, p, r -> s.seed.get("emojis")));
        s.register("api-app/v1/room/hourRank", p -> {
            List<Room> byHeat = new ArrayList<>(rooms.values());
            byHeat.sort((a, b) -> Long.compare(b.room.get("roomHeat").getAsLong(), a.room.get("roomHeat").getAsLong()));
            List<Object> rows = new ArrayList<>();
            for (Room r : byHeat) rows.add(map("roomId", r.room.get("roomId").getAsString(), "rankNo", rows.size() + 1));
            return StandInServer.ok(rows);
        });
        s.register("api-app/v1/room/userInfo", p -> s.user(p.get("userId")) == null
                ? StandInServer.envelope(400, "用户不存在", null) : StandInServer.ok(user(s, p.get("userId"))));
        s.register("api-app/v1/room/relation", p -> StandInServer.ok(follows.contains(p.get("userId"))));
        s.register("api-app/v1/room/focus", p -> {
            if (s.user(p.get("userId")) == null) return StandInServer.envelope(400, "用户不存在", "");
            if ("1".equals(p.get("focus"))) follows.add(p.get("userId")); else follows.remove(p.get("userId"));
            return StandInServer.ok("");
        });
        action(s, rooms, "applySeat", false, (r, me, p) -> sit(s, r, me, seat(r, p)));
        action(s, rooms, "setUserToSeat", true, (r, me, p) -> {
            Seat seat = p.containsKey("seatNo") ? seat(r, p) : null;
            for (int i = 1; seat == null && i < r.seats.size(); i++) {
                if (r.seats.get(i).userId == null && r.seats.get(i).seatLocked == 0) seat = r.seats.get(i);
            }
            return sit(s, r, p.get("userId"), seat);
        });
        action(s, rooms, "joinQueue", false, (r, me, p) -> {
            List<String> queue = queue(r);
            if (!queue.contains(me)) queue.add(me);
            im(s, r, me, "rtc:queue:join", map("userId", me));
            return StandInServer.ok("");
        });
        action(s, rooms, "leaveSeat", false, (r, me, p) -> {
            Seat seat = seat(r, p);
            if (seat == null || seat.userId == null) return StandInServer.envelope(400, "麦位上没有人", "");
            if (!seat.userId.equals(me) && role(r, me) < 2) return denied();
            return leave(s, r, seat, "rtc:leave:seat");
        });
        action(s, rooms, "offSeat", true, (r, me, p) -> {
            Seat seat = seatOf(r, p.get("userId"));
            return seat == null ? StandInServer.envelope(400, "用户不在麦上", "") : leave(s, r, seat, "rtc:leave:seat");
        });
        action(s, rooms, "exitSeat", false, (r, me, p) -> {
            Seat seat = seatOf(r, me);
            return seat == null ? StandInServer.envelope(400, "你不在麦上", "") : leave(s, r, seat, "rtc:exit:seat");
        });
        action(s, rooms, "lockSeat", true, (r, me, p) -> seatChange(s, r, me, p, "rtc:seat:lock", "locked"));
        action(s, rooms, "micDisabled", true, (r, me, p) -> seatChange(s, r, me, p, "rtc:mic:disabled", "disabled"));
        action(s, rooms, "bossSeat", true, (r, me, p) -> seatChange(s, r, me, p, "rtc:boss:seat", "action"));
        action(s, rooms, "countDown", true, (r, me, p) -> seatChange(s, r, me, p, "rtc:count:down", "seconds"));
        action(s, rooms, "micStatus", false, (r, me, p) -> seatOf(r, me) == null
                ? StandInServer.envelope(400, "你不在麦上", "") : StandInServer.ok(""));
        action(s, rooms, "setting", true, (r, me, p) -> {
            String[][] changes = {{"roomChatEnabled", "rtc:change:ce", "chatEnabled"}, {"roomMicFree", "rtc:change:mf", "micFree"},
                    {"roomScoreEnabled", "rtc:change:se", "scoreEnabled"}, {"needPass", "rtc:room:locked", "locked"},
                    {"mode", null, null}, {"roomName", null, null}, {"categoryId", null, null}, {"roomCover", null, null},
                    {"roomHorizontalCover", null, null}};
            for (String[] c : changes) {
                if (!p.containsKey(c[0])) continue;
                if (c[1] == null) {
                    r.room.addProperty(c[0], p.get(c[0]));
                } else {
                    r.room.addProperty(c[0], Integer.parseInt(p.get(c[0])));
                    im(s, r, me, c[1], map(c[2], Integer.parseInt(p.get(c[0]))));
                }
            }
            return StandInServer.ok("");
        });
        action(s, rooms, "live", true, (r, me, p) -> {
            r.live = "1".equals(p.get("live"));
            im(s, r, me, "single:rtc:live:status", map("roomId", r.room.get("roomId").getAsString(), "status", r.live ? 1 : 0));
            return StandInServer.ok("");
        });
        action(s, rooms, "conveneFans", true, (r, me, p) -> StandInServer.ok(""));
        action(s, rooms, "collect", false, (r, me, p) -> {
            if ("1".equals(p.get("fav"))) r.favs.add(me); else r.favs.remove(me);
            return StandInServer.ok("");
        });
        action(s, rooms, "role", true, (r, me, p) -> {
            int roomRole = Integer.parseInt(p.get("roomRole"));
            if (role(r, me) < 3 || s.user(p.get("userId")) == null) return denied();
            r.roles.put(p.get("userId"), roomRole);
            im(s, r, p.get("userId"), "rtc:role:changed", map("userId", p.get("userId"), "action", roomRole > 1 ? 1 : 0, "roomRole", roomRole));
            return StandInServer.ok("");
        });
        action(s, rooms, "kickOut", true, (r, me, p) -> {
            String userId = p.get("userId");
            if (s.user(userId) == null || role(r, userId) > role(r, me)) return denied();
            Seat seat = seatOf(r, userId);
            if (seat != null) leave(s, r, seat, "rtc:leave:seat");
            r.black.add(userId);
            im(s, r, userId, "live:user:black", map("masterUserId", me, "masterUserName", s.user(me).userName));
            return StandInServer.ok("");
        });
        action(s, rooms, "silence", true, (r, me, p) -> {
            if (s.user(p.get("userId")) == null) return denied();
            r.silenced.add(p.get("userId"));
            im(s, r, p.get("userId"), "live:user:forbidden", map());
            return StandInServer.ok("");
        });
        action(s, rooms, "sendText", false, (r, me, p) -> {
            if (r.room.get("roomChatEnabled").getAsInt() != 1) return StandInServer.envelope(400, "公屏已关闭", "");
            if (r.silenced.contains(me)) return StandInServer.envelope(400, "你已被禁言", "");
            if (p.getOrDefault("text", "").trim().isEmpty()) return StandInServer.envelope(400, "消息不能为空", "");
            Map<String, Object> packet = packet(s, r, me, "live:msg:text", map("text", p.get("text"), "mentionUserId", p.get("mentionUserId")));
            if (p.containsKey("profile")) packet.put("senderProfile", GSON.fromJson(p.get("profile"), JsonObject.class));
            if (s.user(p.get("mentionUserId")) != null) packet.put("mentionProfile", user(s, p.get("mentionUserId")));
            send(r, packet);
            return StandInServer.ok("");
        });
        action(s, rooms, "quickWord", false, (r, me, p) -> {
            JsonObject words = s.seed.getAsJsonObject("quickWords");
            return StandInServer.ok(words != null && words.has(me) ? words.get(me).getAsString() : "");
        });
        action(s, rooms, "sendEmoji", false, (r, me, p) -> {
            for (JsonElement e : s.seed.getAsJsonArray("emojis")) {
                if (!e.getAsJsonObject().get("expId").getAsString().equals(p.get("expId"))) continue;
                Seat seat = seatOf(r, me);
                im(s, r, me, "rtc:facial:expression", map("seatNo", seat == null ? -1 : seat.seatNo,
                        "expUrl", e.getAsJsonObject().get("expUrl").getAsString(), "playTimes", 1));
                return StandInServer.ok("");
            }
            return StandInServer.envelope(400, "表情不存在", "");
        });
        s.register("api-app/v1/room/report", p -> s.user(p.get("userId")) == null
                ? StandInServer.envelope(400, "用户不存在", "") : StandInServer.ok("举报成功"));
    }

    /**
     * A gift's value adds to the room's heat (the hour rank orders by it) and, while the room's score
     * switch is on, to a seated receiver's seat score; the room hears both.
     */
    static void gift(String roomId, String toUserId, long value) {
        Room r = ROOMS.get(roomId);
        r.room.addProperty("roomHeat", r.room.get("roomHeat").getAsLong() + value);
        PkEndpoints.send(roomId, map("type", "live:heat:change", "heatValue", r.room.get("roomHeat").getAsLong()));
        Seat seat = seatOf(r, toUserId);
        if (seat == null || !r.room.has("roomScoreEnabled") || r.room.get("roomScoreEnabled").getAsInt() != 1) return;
        seat.seatScore += value;
        PkEndpoints.send(roomId, map("type", "rtc:score:changed", "userId", Long.parseLong(toUserId), "scoreValue", seat.seatScore));
    }

    /** Registers a room action: the room must exist, and a manager's action needs room role 2 or more. */
    private static void action(StandInServer s, Map<String, Room> rooms, String name, boolean manager, RoomAction a) {
        s.register("api-app/v1/room/" + name, p -> {
            Room r = rooms.get(p.getOrDefault("roomId", ""));
            if (r == null) return StandInServer.envelope(400, "房间不存在", "");
            if (manager && role(r, s.signedInUserId) < 2) return denied();
            return a.answer(r, s.signedInUserId, p);
        });
    }

    private static Map<String, Object> read(Map<String, Room> rooms, Map<String, String> p, java.util.function.Function<Room, Object> f) {
        Room r = rooms.get(p.getOrDefault("roomId", ""));
        return r == null ? StandInServer.envelope(400, "房间不存在", null) : StandInServer.ok(f.apply(r));
    }

    private static Room find(Map<String, Room> rooms, String idOrNo) {
        for (Room r : rooms.values()) {
            if (r.room.get("roomId").getAsString().equals(idOrNo) || r.room.get("roomNo").getAsString().equals(idOrNo)) return r;
        }
        return null;
    }

    /** The room's seat queue, kept with the queue users' list. */
    private static List<String> queue(Room r) {
        return RoomUsersEndpoints.QUEUES.computeIfAbsent(r.room.get("roomId").getAsString(), k -> new ArrayList<>());
    }

    private static Map<String, Object> denied() {
        return StandInServer.envelope(403, "没有权限", "");
    }

    private static int role(Room r, String userId) {
        return r.roles.getOrDefault(userId, 1);
    }

    private static Seat seat(Room r, Map<String, String> p) {
        int no = Integer.parseInt(p.getOrDefault("seatNo", "-1"));
        return no >= 0 && no < r.seats.size() ? r.seats.get(no) : null;
    }

    private static Seat seatOf(Room r, String userId) {
        for (Seat seat : r.seats) {
            if (userId != null && userId.equals(seat.userId)) return seat;
        }
        return null;
    }

    /** Puts the user on the seat (leaving any other seat and the queue) and tells the room. */
    private static Map<String, Object> sit(StandInServer s, Room r, String userId, Seat seat) {
        if (seat == null || s.user(userId) == null) return StandInServer.envelope(400, "没有可用的麦位", "");
        if (seat.userId != null) return StandInServer.envelope(400, "麦位已有人", "");
        if (seat.seatLocked == 1) return StandInServer.envelope(400, "麦位已锁", "");
        Seat old = seatOf(r, userId);
        if (old != null) leave(s, r, old, "rtc:leave:seat");
        if (queue(r).remove(userId)) im(s, r, userId, "rtc:queue:leave", map("userId", userId));
        seat.userId = userId;
        im(s, r, userId, "rtc:sit:seat", map("seatNo", seat.seatNo, "user", seatUser(s, r, userId)));
        return StandInServer.ok("");
    }

    private static Map<String, Object> leave(StandInServer s, Room r, Seat seat, String type) {
        String userId = seat.userId;
        seat.userId = null;
        seat.countDownSeconds = 0;
        im(s, r, userId, type, "rtc:exit:seat".equals(type)
                ? map("roomId", r.room.get("roomId").getAsString(), "seatNo", seat.seatNo) : map("seatNo", seat.seatNo, "userId", userId));
        return StandInServer.ok("");
    }

    /** Sets one int field of a seat (lock, mic disabled, boss seat, count down) and tells the room. */
    private static Map<String, Object> seatChange(StandInServer s, Room r, String me, Map<String, String> p, String type, String field) {
        Seat seat = seat(r, p);
        if (seat == null) return StandInServer.envelope(400, "麦位不存在", "");
        int v = Integer.parseInt(p.get(field));
        switch (field) {
            case "locked": seat.seatLocked = v; break;
            case "disabled": seat.micDisabled = v; break;
            case "action": seat.bossSeat = v; break;
            default: seat.countDownSeconds = v;
        }
        im(s, r, me, type, map("seatNo", seat.seatNo, field, v));
        return StandInServer.ok("");
    }

    private static List<Object> seats(StandInServer s, Room r) {
        List<Object> out = new ArrayList<>();
        for (Seat seat : r.seats) {
            JsonObject o = GSON.toJsonTree(seat).getAsJsonObject();
            o.remove("userId");
            if (seat.userId != null) o.add("user", GSON.toJsonTree(seatUser(s, r, seat.userId)));
            out.add(o);
        }
        return out;
    }

    private static Map<String, Object> user(StandInServer s, String userId) {
        StandInServer.User u = s.user(userId);
        return map("userId", u.userId, "userNo", u.userNo, "userName", u.userName, "userAvatar", u.userAvatar, "nobleIcon", u.nobleIcon);
    }

    /** A seat's user; the audio channel name is the user number. */
    private static Map<String, Object> seatUser(StandInServer s, Room r, String userId) {
        Map<String, Object> u = user(s, userId);
        u.put("channelName", u.get("userNo"));
        u.put("roomRole", role(r, userId));
        return u;
    }

    /** Receivers in the room by the value of the gifts they got (seed "roomGifts"), highest first. */
    /** The room's receivers by the gift value they got (yesterday: the rows of day -1 only), highest first. */
    private static List<Object> rank(StandInServer s, String roomId, boolean yesterday) {
        Map<String, Long> totals = new HashMap<>();
        for (JsonElement g : s.seed.getAsJsonArray("roomGifts")) {
            JsonObject o = g.getAsJsonObject();
            if (yesterday && !(o.has("day") && o.get("day").getAsInt() == -1)) continue;
            if (o.get("roomId").getAsString().equals(roomId)) totals.merge(o.get("toUserId").getAsString(), o.get("value").getAsLong(), Long::sum);
        }
        List<Object> rows = new ArrayList<>();
        totals.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> {
            Map<String, Object> row = user(s, e.getKey());
            row.put("value", e.getValue());
            rows.add(row);
        });
        return rows;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Send times strictly increase, so two packets of one sender never look like a repeat. */
    private static synchronized long nextTime() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    private static Map<String, Object> packet(StandInServer s, Room r, String senderId, String type, Map<String, Object> body) {
        body.put("type", type);
        body.put("timestamp", nextTime());
        String roomId = r.room.get("roomId").getAsString();
        return map("msg", body, "senderId", Long.parseLong(senderId), "senderProfile", user(s, senderId), "groupId", roomId, "targetId", roomId);
    }

    /** A body-less packet of the user in the room, as JSON (e.g. the live:user:join that entering sends). */
    static String packet(StandInServer s, String roomId, String senderId, String type) {
        return GSON.toJson(map("msg", map("type", type, "timestamp", nextTime()), "senderId", Long.parseLong(senderId),
                "senderProfile", user(s, senderId), "groupId", roomId, "targetId", roomId));
    }

    private static void im(StandInServer s, Room r, String senderId, String type, Map<String, Object> body) {
        send(r, packet(s, r, senderId, type, body));
    }

    private static void send(Room r, Map<String, Object> packet) {
        String roomId = r.room.get("roomId").getAsString();
        RongIMClient.getInstance().sendMessage(Message.obtain(roomId, Conversation.ConversationType.CHATROOM, TextMessage.obtain(GSON.toJson(packet))));
    }
}
