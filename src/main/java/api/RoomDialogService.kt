package api

import cn.calrorix.hh.base.net.model.FlowerRankEntity
import cn.calrorix.hh.base.net.model.GiftEntity
import cn.calrorix.hh.base.net.model.GiftListConfigEntity
import cn.calrorix.hh.base.net.model.GiftPavilionEntity
import cn.calrorix.hh.base.net.model.GiftPresentEntity
import cn.calrorix.hh.base.net.model.GrabHeadLineModel
import cn.calrorix.hh.base.net.model.GuardEntity
import cn.calrorix.hh.base.net.model.RoomInfoModel
import cn.calrorix.hh.base.net.model.ScoreEntity
import cn.calrorix.hh.base.net.model.WishEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import x.lib.retrofit.ResultEntity

/** The room dialogs' calls: more-panel rooms, today's wishes, dispatch orders; gift panel, present list, ranks, fame wall, headline. */
interface RoomDialogService {
    @GET("api-app/v1/room/moreRooms")
    fun moreRooms(@Query("roomType") roomType: Int): Observable<ResultEntity<List<RoomInfoModel>>>

    @GET("api-app/v1/wish/today")
    fun todayWish(@Query("userId") userId: String?): Observable<ResultEntity<List<WishEntity>>>

    @FormUrlEncoded
    @POST("api-app/v1/dispatch/order")
    fun dispatchOrder(@Field("roomId") roomId: String?, @Field("userId") userId: String?): Observable<ResultEntity<String>>

    @GET("api-app/v1/dispatch/orders")
    fun dispatchOrders(@Query("roomId") roomId: String?): Observable<ResultEntity<List<Map<String, String>>>>

    /** The gift catalogue; quantity is what the signed-in user holds. */
    @GET("api-app/v1/gift/list")
    fun getGiftList(): Observable<ResultEntity<List<GiftEntity>>>

    /** The gifts a user received, one entry a gift, quantity = how many. */
    @GET("api-app/v1/gift/pavilion")
    fun getGiftPavilion(@Query("userId") userId: String?): Observable<ResultEntity<List<GiftEntity>>>

    /** A page of the gifts a user received (size 0: none), with how many kinds are lit of all kinds. */
    @GET("api-app/v1/gift/wall")
    fun getGiftWall(@Query("userId") userId: String?, @Query("page") page: Int, @Query("size") size: Int): Observable<ResultEntity<GiftPavilionEntity>>

    /** The users who guard a user: those who sent them gifts, most valued first. */
    @GET("api-app/v1/user/guards")
    fun getGuards(@Query("userId") userId: String?): Observable<ResultEntity<List<GuardEntity>>>

    /** How many gifts the room's host present list holds. */
    @GET("api-app/v1/gift/presentList/config")
    fun getPresentListConfig(@Query("roomId") roomId: String?): Observable<ResultEntity<GiftListConfigEntity>>

    @GET("api-app/v1/gift/presentList")
    fun getPresentList(@Query("roomId") roomId: String?): Observable<ResultEntity<List<GiftPresentEntity>>>

    /** giftIds and counts: comma separated, one count a gift; answers the number of gifts in the list. */
    @FormUrlEncoded
    @POST("api-app/v1/gift/presentList/save")
    fun savePresentList(
        @Field("roomId") roomId: String?,
        @Field("giftIds") giftIds: String,
        @Field("counts") counts: String
    ): Observable<ResultEntity<Int>>

    @GET("api-app/v1/room/heartRank")
    fun getHeartRank(@Query("roomId") roomId: String?): Observable<ResultEntity<List<ScoreEntity>>>

    @GET("api-app/v1/room/flowerRank")
    fun getFlowerRank(): Observable<ResultEntity<List<FlowerRankEntity>>>

    @GET("api-app/v1/user/fameWall")
    fun getFameWall(@Query("userId") userId: String?): Observable<ResultEntity<List<String>>>

    @FormUrlEncoded
    @POST("api-app/v1/headline/grab")
    fun grabHeadLine(
        @Field("roomId") roomId: String?,
        @Field("content") content: String
    ): Observable<ResultEntity<GrabHeadLineModel>>
}
