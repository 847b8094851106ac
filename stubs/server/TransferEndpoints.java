/*
 * Stand-in for the app's server, part of StandInServer: the endpoints behind api.MeService
 * (user search, coin transfer, the signed-in user's transfer history).
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TransferEndpoints {

    private TransferEndpoints() {
    }

    static void install(StandInServer s) {
        s.register("api-app/v1/user/search", p -> search(s, p));
        s.register("api-app/v1/wallet/transfer", p -> transfer(s, p));
        s.register("api-app/v1/wallet/transferHis", p -> history(s, p));
        s.register("api-app/v1/wallet/balance", p -> StandInServer.ok(java.util.Map.of("balance", s.signedIn().coin, "walletType", 1)));
    }

    /** Users whose userId or userNo equals the keyword or whose name contains it; page counts from 1. */
    private static Map<String, Object> search(StandInServer s, Map<String, String> p) {
        String keyword = p.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        int page = (int) number(p.get("page"), 1);
        int size = (int) number(p.get("size"), 20);
        List<Map<String, Object>> found = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (StandInServer.User u : s.users) {
                if (u.userId.equals(keyword) || u.userNo.equals(keyword)
                        || u.userName.toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.add(card(u));
                }
            }
        }
        int from = Math.min(found.size(), Math.max(0, (page - 1) * size));
        return StandInServer.ok(new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))));
    }

    /** Moves amount coins from the signed-in user to targetUserId; data is 1 when moved, 0 when refused. */
    private static Map<String, Object> transfer(StandInServer s, Map<String, String> p) {
        StandInServer.User me = s.signedIn();
        StandInServer.User target = s.user(p.get("targetUserId"));
        long amount = number(p.get("amount"), 0);
        if (target == null) return StandInServer.envelope(200, "用户不存在", 0);
        if (amount <= 0) return StandInServer.envelope(200, "请输入有效整数", 0);
        if (amount > me.coin) return StandInServer.envelope(200, "钻石不足", 0);
        me.coin -= amount;
        target.coin += amount;
        StandInServer.Record r = new StandInServer.Record();
        long last = 0;
        for (StandInServer.Record old : s.records) last = Math.max(last, Long.parseLong(old.hisId));
        r.hisId = String.valueOf(last + 1);
        r.fromUserId = me.userId;
        r.toUserId = target.userId;
        r.amount = amount;
        r.createTime = StandInServer.now();
        s.records.add(r);
        return StandInServer.ok(1);
    }

    /** The signed-in user's sent transfers, newest first, those older than lastId when it is given. */
    private static Map<String, Object> history(StandInServer s, Map<String, String> p) {
        long lastId = number(p.get("lastId"), Long.MAX_VALUE);
        int size = (int) number(p.get("size"), 20);
        List<StandInServer.Record> mine = new ArrayList<>();
        for (StandInServer.Record r : s.records) {
            if (r.fromUserId.equals(s.signedInUserId) && Long.parseLong(r.hisId) < lastId) mine.add(r);
        }
        mine.sort((a, b) -> Long.compare(Long.parseLong(b.hisId), Long.parseLong(a.hisId)));
        List<Map<String, Object>> page = new ArrayList<>();
        for (StandInServer.Record r : mine.subList(0, Math.min(size, mine.size()))) {
            Map<String, Object> row = card(s.user(r.toUserId));
            row.put("hisId", r.hisId);
            row.put("amount", r.amount);
            row.put("createTime", r.createTime);
            page.add(row);
        }
        return StandInServer.ok(page);
    }

    private static Map<String, Object> card(StandInServer.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("userNo", u.userNo);
        m.put("userName", u.userName);
        m.put("userAvatar", u.userAvatar);
        return m;
    }

    private static long number(String text, long fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
