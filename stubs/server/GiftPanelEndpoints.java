/*
 * Stand-in for the app's server, part of StandInServer: the gift catalogue (seed "gifts", with the
 * signed-in user's stock), sending gifts (from the stock or the coins), a host's present list, a
 * user's gift wall, the rooms' heart-value and flower ranks, the fame wall and the headline,
 * computed from the seed section "giftPanel" and what is sent; a sent gift reaches the room as
 * "rtc:gift:settle" (with the receivers' seats) and "rtc:mvp:change" and counts in a running PK, the room's heat, a
 * seat's score and the receiver's wish; a saved present list reaches it as "rtc:gift:list:change" and, once gifts complete
 * it, as "live:gift:present", through the IM stand-in.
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

final class GiftPanelEndpoints {
    private static final Map<String, Integer> COMBOS = new HashMap<>();

    static final class Gift {
        String giftId;
        String giftName;
        String giftIcon;
        long giftPrice;
        int giftPriceType;
        int quantity;
        int isAnimate;
        String animationId;
        int isFunAnimation;
        String funAnimationId;
    }

    static final class Sent {
        String roomId;
        String toUserId;
        String giftId;
        int count;
    }

    static final class Present {
        String roomId;
        String userId;
        String giftId;
        String giftName;
        int count;
        int doneCount;
    }

    static final class Data {
        List<Gift> gifts;
        Map<String, Integer> stock;
        List<Sent> sent;
        Map<String, List<String>> fame;
    }

    private GiftPanelEndpoints() {
    }

    static void install(StandInServer s) {
        Data d = new Gson().fromJson(s.seed.get("giftPanel"), Data.class);
        d.gifts = new Gson().fromJson(s.seed.get("gifts"), new TypeToken<List<Gift>>() {}.getType());
        for (Gift g : d.gifts) g.quantity = d.stock.getOrDefault(g.giftId, 0);
        List<Present> presents = new ArrayList<>();
        Map<String, Object> headline = new LinkedHashMap<>();
        headline.put("grabStatus", 0);
        s.register("api-app/v1/gift/list", p -> StandInServer.ok(d.gifts));
        s.register("api-app/v1/gift/animations", p -> StandInServer.ok(s.seed.get("giftAnimations")));
        s.register("api-app/v1/gift/send", p -> send(s, d, presents, p));
        s.register("api-app/v1/gift/pavilion", p -> StandInServer.ok(pavilion(d, p.get("userId"))));
        s.register("api-app/v1/gift/wall", p -> {
            List<Map<String, Object>> all = pavilion(d, p.get("userId"));
            int size = Integer.parseInt(p.get("size")), from = Math.min(all.size(), (Integer.parseInt(p.get("page")) - 1) * size);
            Map<String, Object> wall = new LinkedHashMap<>();
            wall.put("lightCount", all.size());
            wall.put("totalCount", d.gifts.size());
            wall.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
            return StandInServer.ok(wall);
        });
        s.register("api-app/v1/user/guards", p -> {
            Map<String, Long> totals = new HashMap<>();
            for (com.google.gson.JsonElement e : s.seed.getAsJsonArray("roomGifts")) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("toUserId").getAsString().equals(p.get("userId"))) totals.merge(row.get("fromUserId").getAsString(), row.get("value").getAsLong(), Long::sum);
            }
            return StandInServer.ok(ranked(totals, "userId", id -> s.user(id).userName));
        });
        s.register("api-app/v1/gift/presentList/config", p -> StandInServer.ok(Map.of("roomHostPresentListCount",
                presents.stream().filter(x -> x.roomId.equals(p.get("roomId"))).count())));
        s.register("api-app/v1/gift/presentList", p -> {
            List<Present> list = new ArrayList<>();
            for (Present x : presents) if (x.roomId.equals(p.get("roomId"))) list.add(x);
            return StandInServer.ok(list);
        });
        s.register("api-app/v1/gift/presentList/save", p -> {
            String roomId = p.get("roomId");
            presents.removeIf(x -> x.roomId.equals(roomId));
            String[] ids = p.getOrDefault("giftIds", "").split(",");
            String[] counts = p.getOrDefault("counts", "").split(",");
            for (int i = 0; i < ids.length && !ids[i].isEmpty(); i++) {
                Present x = new Present();
                x.roomId = roomId;
                x.userId = s.signedInUserId;
                x.giftId = ids[i];
                x.giftName = gift(d, ids[i]).giftName;
                x.count = Integer.parseInt(counts[i]);
                presents.add(x);
            }
            long size = presents.stream().filter(x -> x.roomId.equals(roomId)).count();
            PkEndpoints.send(roomId, new LinkedHashMap<>(Map.of("type", "rtc:gift:list:change", "roomHostPresentListCount", size)));
            return StandInServer.ok(size);
        });
        s.register("api-app/v1/room/heartRank", p -> {
            Map<String, Long> totals = new HashMap<>();
            for (Sent x : d.sent) {
                if (x.roomId.equals(p.get("roomId"))) totals.merge(x.toUserId, value(d, x), Long::sum);
            }
            return StandInServer.ok(ranked(totals, "userId", id -> s.user(id).userName));
        });
        s.register("api-app/v1/room/flowerRank", p -> {
            Map<String, Long> totals = new HashMap<>();
            for (Sent x : d.sent) totals.merge(x.roomId, value(d, x), Long::sum);
            return StandInServer.ok(ranked(totals, "roomId", null));
        });
        s.register("api-app/v1/user/fameWall", p -> StandInServer.ok(d.fame.getOrDefault(p.get("userId"), new ArrayList<>())));
        s.register("api-app/v1/headline/grabDetail", p -> StandInServer.ok(headline));
        s.register("api-app/v1/headline/grab", p -> {
            if (p.getOrDefault("content", "").trim().isEmpty()) return StandInServer.envelope(400, "请输入头条内容", null);
            StandInServer.User u = s.signedIn();
            headline.put("grabStatus", 1);
            headline.put("userId", u.userId);
            headline.put("userName", u.userName);
            headline.put("userAvatar", u.userAvatar);
            headline.put("roomId", p.get("roomId"));
            headline.put("content", p.get("content"));
            // Every room hears of the new headline.
            for (com.google.gson.JsonElement r : s.seed.getAsJsonArray("rooms")) {
                Map<String, Object> msg = new LinkedHashMap<>(headline);
                msg.put("type", "rtc:grab:headline");
                PkEndpoints.send(r.getAsJsonObject().getAsJsonObject("room").get("roomId").getAsString(), msg);
            }
            return StandInServer.ok(headline);
        });
    }

    /**
     * With isStatic the gifts come from the stock (quantity -1 when it holds too few), else from
     * the coins (balance -1 when they are too few); each receiver gets count, and present lists
     * asking for the gift count it (the room hears of a list that this completes).
     */
    private static Map<String, Object> send(StandInServer s, Data d, List<Present> presents, Map<String, String> p) {
        Gift g = gift(d, p.get("giftId"));
        String to = p.getOrDefault("targetUserIds", "");
        if (g == null || to.isEmpty()) return StandInServer.envelope(400, "参数错误", null);
        String[] targets = to.split(",");
        int count = Integer.parseInt(p.get("count"));
        int total = count * targets.length;
        Map<String, Object> data = new LinkedHashMap<>();
        if (Boolean.parseBoolean(p.get("isStatic"))) {
            if (g.quantity < total) {
                data.put("quantity", -1);
                return StandInServer.ok(data);
            }
            g.quantity -= total;
            data.put("quantity", g.quantity);
        } else {
            StandInServer.User u = s.signedIn();
            data.put("walletType", 1);
            if (u.coin < g.giftPrice * total) {
                data.put("balance", -1);
                return StandInServer.ok(data);
            }
            u.coin -= g.giftPrice * total;
            data.put("balance", u.coin);
        }
        Map<String, Object> targetUsers = new LinkedHashMap<>();
        for (String target : targets) {
            targetUsers.put(target, s.user(target).userName);
            Sent x = new Sent();
            x.roomId = p.get("roomId");
            x.toUserId = target;
            x.giftId = g.giftId;
            x.count = count;
            d.sent.add(x);
            PkEndpoints.gift(x.roomId, target, value(d, x));
            RoomEndpoints.gift(x.roomId, target, value(d, x));
            RoomDialogEndpoints.wish(s, x.roomId, target, g.giftId, count);
            List<Present> list = new ArrayList<>();
            for (Present want : presents) {
                if (want.roomId.equals(x.roomId) && want.userId.equals(target)) list.add(want);
            }
            boolean open = list.stream().anyMatch(want -> want.doneCount < want.count);
            for (Present want : list) {
                if (want.giftId.equals(g.giftId)) want.doneCount = Math.min(want.count, want.doneCount + count);
            }
            if (open && list.stream().allMatch(want -> want.doneCount == want.count)) {
                List<String> content = new ArrayList<>();
                for (Present want : list) content.add(want.giftName + " x" + want.count);
                PkEndpoints.send(x.roomId, new LinkedHashMap<>(Map.of("type", "live:gift:present", "sendUserName", s.signedIn().userName,
                        "receiverUserName", s.user(target).userName, "content", String.join(", ", content))));
            }
        }
        settle(s, p.get("roomId"), g, count, targetUsers);
        return StandInServer.ok(data);
    }

    /**
     * Tells the room, as the server does, through the IM stand-in: "rtc:gift:settle" with the
     * receivers and the combo count of this sender, gift and receivers so far.
     */
    private static void settle(StandInServer s, String roomId, Gift g, int count, Map<String, Object> targetUsers) {
        String key = s.signedInUserId + ":" + g.giftId + ":" + targetUsers.keySet();
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("type", "rtc:gift:settle");
        msg.put("timestamp", System.currentTimeMillis());
        msg.put("roomId", roomId);
        msg.put("giftId", g.giftId);
        msg.put("giftPriceType", g.giftPriceType);
        msg.put("quantity", count);
        msg.put("combo", COMBOS.merge(key, 1, Integer::sum));
        msg.put("comboKeyHash", String.valueOf(key.hashCode()));
        msg.put("isCombo", true);
        msg.put("showInComment", true);
        msg.put("targetUsers", targetUsers);
        List<Integer> seats = new ArrayList<>();
        for (RoomEndpoints.Seat seat : RoomEndpoints.ROOMS.get(roomId).seats) {
            if (targetUsers.containsKey(seat.userId)) seats.add(seat.seatNo);
        }
        msg.put("targetSeats", seats);
        StandInServer.User u = s.signedIn();
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("userId", u.userId);
        profile.put("userName", u.userName);
        profile.put("userAvatar", u.userAvatar);
        Map<String, Object> packet = new LinkedHashMap<>();
        packet.put("msg", msg);
        packet.put("senderId", Long.parseLong(u.userId));
        packet.put("senderProfile", profile);
        packet.put("groupId", roomId);
        packet.put("targetId", roomId);
        RongIMClient.getInstance().sendMessage(Message.obtain(roomId, Conversation.ConversationType.CHATROOM,
                TextMessage.obtain(new Gson().toJson(packet))));
        // The receivers' gift value now counts in the room's diamond rank (seed "roomGifts"): the room reloads it.
        for (String target : targetUsers.keySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("roomId", roomId);
            row.addProperty("fromUserId", s.signedInUserId);
            row.addProperty("toUserId", target);
            row.addProperty("value", g.giftPrice * count);
            s.seed.getAsJsonArray("roomGifts").add(row);
        }
        PkEndpoints.send(roomId, new LinkedHashMap<>(Map.of("type", "rtc:mvp:change", "roomId", roomId)));
    }

    /** The gifts the user received, one row a gift kind, quantity = how many. */
    private static List<Map<String, Object>> pavilion(Data d, String userId) {
        Map<String, Map<String, Object>> byGift = new LinkedHashMap<>();
        for (Sent x : d.sent) {
            if (!x.toUserId.equals(userId)) continue;
            Gift g = gift(d, x.giftId);
            Map<String, Object> row = byGift.computeIfAbsent(g.giftId, k -> new LinkedHashMap<>());
            row.put("giftId", g.giftId);
            row.put("giftName", g.giftName);
            row.put("giftIcon", g.giftIcon);
            row.merge("quantity", x.count, (a, b) -> (int) a + (int) b);
        }
        return new ArrayList<>(byGift.values());
    }

    private static Gift gift(Data d, String giftId) {
        for (Gift g : d.gifts) if (g.giftId.equals(giftId)) return g;
        return null;
    }

    private static long value(Data d, Sent x) {
        return gift(d, x.giftId).giftPrice * x.count;
    }

    /** Rows {key: id, userName when names is given, score}, highest score first. */
    private static List<Map<String, Object>> ranked(Map<String, Long> totals, String key, java.util.function.Function<String, String> names) {
        List<Map<String, Object>> rows = new ArrayList<>();
        totals.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(key, e.getKey());
            if (names != null) row.put("userName", names.apply(e.getKey()));
            row.put("score", e.getValue());
            rows.add(row);
        });
        return rows;
    }
}
