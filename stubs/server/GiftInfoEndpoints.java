/*
 * Stand-in for the app's server, part of StandInServer: one gift of the catalogue by id (api.GiftInfoService),
 * from the seed section "gifts".
 */
package server;

import com.google.gson.JsonElement;

final class GiftInfoEndpoints {

    private GiftInfoEndpoints() {
    }

    static void install(StandInServer s) {
        s.register("api-app/v1/gift/info", p -> {
            for (JsonElement gift : s.seed.getAsJsonArray("gifts")) {
                if (gift.getAsJsonObject().get("giftId").getAsString().equals(p.get("giftId"))) return StandInServer.ok(gift);
            }
            return StandInServer.envelope(404, "礼物不存在", null);
        });
    }
}
