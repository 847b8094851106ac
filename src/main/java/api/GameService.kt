package api

import cn.calrorix.hh.base.net.model.AnniversarEntity
import cn.calrorix.hh.base.net.model.BigadventureConfigEntity
import cn.calrorix.hh.base.net.model.FirstReConfigEntity
import cn.calrorix.hh.base.net.model.LotteryGameEntity
import cn.calrorix.hh.base.net.model.RewardResultEntity
import io.reactivex.Observable
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Field
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import x.lib.retrofit.ResultEntity

/** The room games (red-packet rain, cake, the big adventure's turntable) and the first-recharge offers. */
interface GameService {
    @GET("api-app/v1/game/info")
    fun info(@Query("snapId") snapId: String?, @Query("roomId") roomId: String?): Observable<ResultEntity<LotteryGameEntity>>

    @GET("api-app/v1/game/prize")
    fun prize(@Query("snapId") snapId: String?, @Query("roomId") roomId: String?): Observable<ResultEntity<LotteryGameEntity>>

    @GET("api-app/v1/game/winners")
    fun winners(@Query("snapId") snapId: String?): Observable<ResultEntity<RewardResultEntity>>

    @GET("api-app/v1/game/firstRecharge")
    fun firstRecharge(): Observable<ResultEntity<List<FirstReConfigEntity>>>

    @GET("api-app/v1/game/adventure")
    fun adventure(@Query("roomId") roomId: String?): Observable<ResultEntity<List<BigadventureConfigEntity>>>

    /** A finished room activity's result (its sub-activity's when given): its day and its winners. */
    @GET("api-app/v1/activity/result")
    fun activityResult(@Query("activityId") activityId: String?, @Query("subActivityId") subActivityId: String?): Observable<ResultEntity<ActivityResult>>

    /** Draws the turntable (type 1), whose result the room hears by IM; answers the turntable's slots. */
    @FormUrlEncoded
    @POST("api-app/v1/game/lucky")
    fun lucky(@Field("roomId") roomId: String?, @Field("type") type: Int): Observable<ResultEntity<List<BigadventureConfigEntity>>>
}

/** A finished activity's day and winners, as the room's result dialog shows them. */
class ActivityResult(val day: Int, val list: List<AnniversarEntity>)
