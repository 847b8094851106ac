package api

import cn.calrorix.hh.base.net.model.UserInRoomStatus
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import x.lib.retrofit.ResultEntity

/** 在线心跳 */
interface HeartService {
    @POST("api-app/v1/user/heartbeat")
    fun heartbeat(): Observable<ResultEntity<Int>>

    /** inRoomStatus 1: the user is still in a room. */
    @GET("api-app/v1/user/inRoomStatus")
    fun fetchRoomStatus(): Observable<ResultEntity<UserInRoomStatus>>
}
