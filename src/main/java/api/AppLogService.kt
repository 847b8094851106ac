/*
 * Two form POSTs report app events: appLog with room, user, a score and a message, appLogEnter
 * with the same minus the score.
 */
package api

import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import x.lib.retrofit.ResultEntity

/** APP操作上报 */
interface AppLogService {
    @FormUrlEncoded
    @POST("api-app/v1/log/appLog")
    fun appLog(
        @Field("roomId") roomId: Long,
        @Field("userId") userId: Long,
        @Field("appScore") appScore: Long,
        @Field("msg") msg: String
    ): Observable<ResultEntity<String>>

    /**
     * All four parameters are non-null, so every field is always sent.
     */
    @FormUrlEncoded
    @POST("api-app/v1/log/appLogEnter")
    fun appLogEnter(
        @Field("roomId") roomId: Long,
        @Field("userId") userId: Long,
        @Field("msg") msg: String
    ): Observable<ResultEntity<String>>
}
