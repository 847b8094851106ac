/*
 * One GET that looks a gift up by its giftId.
 */
package api

import cn.calrorix.hh.base.net.model.GiftEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import x.lib.retrofit.ResultEntity

/** 礼物详情 */
interface GiftInfoService {
    /**
     * A null giftId is left out of the query string.
     */
    @GET("api-app/v1/gift/info")
    fun getGiftInfo(@Query("giftId") giftId: String?): Observable<ResultEntity<GiftEntity>>
}
