package api

import cn.calrorix.hh.base.net.model.BalanceEntity
import cn.calrorix.hh.base.net.model.SearchEntity
import cn.calrorix.hh.base.net.model.TransferHisEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import x.lib.retrofit.ResultEntity

/**
 * Retrofit service of the "me" screens: user search and coin transfers.
 */
interface MeService {
    @GET("api-app/v1/user/search")
    fun search(
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Observable<ResultEntity<List<SearchEntity>?>>

    /** data is 1 when the coins moved. */
    @FormUrlEncoded
    @POST("api-app/v1/wallet/transfer")
    fun transfer(
        @Field("targetUserId") targetUserId: String?,
        @Field("amount") amount: String,
        @Field("payPassword") payPassword: String
    ): Observable<ResultEntity<Int>>

    /** My coin balance. */
    @GET("api-app/v1/wallet/balance")
    fun balance(): Observable<ResultEntity<BalanceEntity>>

    /** A null lastId asks for the newest page. */
    @GET("api-app/v1/wallet/transferHis")
    fun transferHis(
        @Query("lastId") lastId: String?,
        @Query("size") size: Int
    ): Observable<ResultEntity<List<TransferHisEntity>>>
}
