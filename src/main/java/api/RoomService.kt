package api

import cn.calrorix.hh.base.net.model.ActivityEntity
import cn.calrorix.hh.base.net.model.AudioRankEntity
import cn.calrorix.hh.base.net.model.BottomRechargeEntity
import cn.calrorix.hh.base.net.model.ConfigInfo
import cn.calrorix.hh.base.net.model.DiamondMvpEntity
import cn.calrorix.hh.base.net.model.EmojiEntity
import cn.calrorix.hh.base.net.model.HourRankEntity
import cn.calrorix.hh.base.net.model.LuckyDrawEntity
import cn.calrorix.hh.base.net.model.RoomInfo
import cn.calrorix.hh.base.net.model.RoomInfoEntity
import cn.calrorix.hh.base.net.model.SeatInfo
import cn.calrorix.hh.base.net.model.UserEntity
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import x.lib.retrofit.ResultEntity

/** 语音房: the room, its seats, queue and lists, and the room actions. */
interface RoomService {
    @GET("api-app/v1/room/info")
    fun roomInfo(@Query("roomId") roomId: String?): Observable<ResultEntity<RoomInfoEntity>>

    @GET("api-app/v1/room/config")
    fun roomConfig(@Query("roomId") roomId: String?): Observable<ResultEntity<RoomInfo>>

    @GET("api-app/v1/room/seatList")
    fun seatList(@Query("roomId") roomId: String?): Observable<ResultEntity<List<SeatInfo>>>

    @GET("api-app/v1/room/activity")
    fun activities(@Query("roomId") roomId: String?, @Query("position") position: Int): Observable<ResultEntity<List<ActivityEntity>>>

    /** Receivers in the room by the gift value they got, highest first. */
    @GET("api-app/v1/room/rank")
    fun rank(@Query("roomId") roomId: String?): Observable<ResultEntity<List<AudioRankEntity>>>

    @GET("api-app/v1/room/dispatchOrderCount")
    fun dispatchOrderCount(@Query("roomId") roomId: String?): Observable<ResultEntity<Int>>

    /** The room's bottom custom button (action 101 a page, 0 the host's present list), else the app's. */
    @GET("api-app/v1/room/bottomRecharge")
    fun bottomRecharge(@Query("roomId") roomId: String?): Observable<ResultEntity<List<BottomRechargeEntity>>>

    /** The room's games already scheduled and yesterday's MVP. */
    @GET("api-app/v1/room/extras")
    fun extras(@Query("roomId") roomId: String?): Observable<ResultEntity<RoomExtras>>

    @GET("api-app/v1/room/hourRank")
    fun hourRank(): Observable<ResultEntity<List<HourRankEntity>>>

    @GET("api-app/v1/config/forbidden")
    fun forbidden(): Observable<ResultEntity<List<ConfigInfo.Forbidden>>>

    /** The app configuration (image keys, links, page urls). */
    @GET("api-app/v1/config/common")
    fun commonConfig(): Observable<ResultEntity<ConfigInfo>>

    @GET("api-app/v1/room/emojiList")
    fun emojiList(@Query("roomId") roomId: String?): Observable<ResultEntity<List<EmojiEntity>>>

    @GET("api-app/v1/room/userInfo")
    fun userInfo(@Query("roomId") roomId: String?, @Query("userId") userId: String?): Observable<ResultEntity<UserEntity>>

    /** Whether I follow the user. */
    @GET("api-app/v1/room/relation")
    fun relation(@Query("userId") userId: String?): Observable<ResultEntity<Boolean>>

    /** A room action (e.g. "applySeat", "lockSeat", "sendText"): the server changes the room and tells it by IM. */
    @FormUrlEncoded
    @POST("api-app/v1/room/{action}")
    fun action(@Path("action") action: String, @FieldMap params: Map<String, String>): Observable<ResultEntity<String>>
}

/** The red-packet rain (play type 101) and the cake (102) scheduled in the room and not over, and yesterday's MVP; each may be absent. */
class RoomExtras(val redPacket: LuckyDrawEntity?, val cake: LuckyDrawEntity?, val yesterdayMvp: DiamondMvpEntity?)
