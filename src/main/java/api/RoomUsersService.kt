package api

import cn.calrorix.hh.base.net.model.UserEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import x.lib.retrofit.ResultEntity

/** The room's user lists (who is in the room, who waits in the seat queue) and my quick welcome words. */
interface RoomUsersService {
    @GET("api-app/v1/room/onlineUsers")
    fun onlineUsers(@Query("roomId") roomId: String?): Observable<ResultEntity<List<UserEntity>>>

    @GET("api-app/v1/room/queueUsers")
    fun queueUsers(@Query("roomId") roomId: String?): Observable<ResultEntity<List<UserEntity>>>

    @FormUrlEncoded
    @POST("api-app/v1/room/cancelQueue")
    fun cancelQueue(@Field("roomId") roomId: String?): Observable<ResultEntity<String>>

    @GET("api-app/v1/user/quickWord")
    fun quickWord(): Observable<ResultEntity<String>>

    @FormUrlEncoded
    @POST("api-app/v1/user/setQuickWord")
    fun setQuickWord(@Field("words") words: String): Observable<ResultEntity<String>>
}
