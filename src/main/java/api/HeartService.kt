package api

import io.reactivex.Observable
import retrofit2.http.POST
import x.lib.retrofit.ResultEntity

/** 在线心跳 */
interface HeartService {
    @POST("api-app/v1/user/heartbeat")
    fun heartbeat(): Observable<ResultEntity<Int>>
}
