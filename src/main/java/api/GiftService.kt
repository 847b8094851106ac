package api

import cn.calrorix.hh.base.net.model.BalanceEntity
import cn.calrorix.hh.base.net.model.GiftAnimationEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import x.lib.retrofit.ResultEntity

/** 送礼 */
interface GiftService {
    /** targetUserIds: the receivers' ids, comma separated. */
    @FormUrlEncoded
    @POST("api-app/v1/gift/send")
    fun sendGift(
        @Field("roomId") roomId: String?,
        @Field("targetUserIds") targetUserIds: String?,
        @Field("giftId") giftId: String?,
        @Field("count") count: Int,
        @Field("isStatic") isStatic: Boolean,
        @Field("isCombo") isCombo: Boolean
    ): Observable<ResultEntity<BalanceEntity>>

    /** The gift animations by animation id. */
    @GET("api-app/v1/gift/animations")
    fun getGiftAnimations(): Observable<ResultEntity<Map<String, GiftAnimationEntity>>>
}
