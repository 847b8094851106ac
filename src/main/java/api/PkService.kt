package api

import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import x.lib.retrofit.ResultEntity

/**
 * 房内PK: start (duration in ms) and end; the room hears both as "rtc:battle:roomin:status". 跨房PK: invite another room,
 * which hears "rtc:battle:roomcross:cmd" and replies through the room action "crossPkReply".
 */
interface PkService {
    @FormUrlEncoded
    @POST("api-app/v1/battle/roomIn/start")
    fun startRoomPk(
        @Field("roomId") roomId: String?,
        @Field("topic") topic: String,
        @Field("duration") duration: Long
    ): Observable<ResultEntity<String>>

    @FormUrlEncoded
    @POST("api-app/v1/battle/roomIn/end")
    fun endRoomPk(@Field("roomId") roomId: String?): Observable<ResultEntity<String>>

    @FormUrlEncoded
    @POST("api-app/v1/battle/roomCross/invite")
    fun inviteCrossPk(
        @Field("roomId") roomId: String?,
        @Field("targetRoomId") targetRoomId: String,
        @Field("punish") punish: String,
        @Field("duration") duration: Long
    ): Observable<ResultEntity<String>>
}
