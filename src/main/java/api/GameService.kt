package api

import cn.calrorix.hh.base.net.model.FirstReConfigEntity
import cn.calrorix.hh.base.net.model.LotteryGameEntity
import cn.calrorix.hh.base.net.model.RewardResultEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import x.lib.retrofit.ResultEntity

/** The room games (red-packet rain, cake) and the first-recharge offers. */
interface GameService {
    @GET("api-app/v1/game/info")
    fun info(@Query("snapId") snapId: String?, @Query("roomId") roomId: String?): Observable<ResultEntity<LotteryGameEntity>>

    @GET("api-app/v1/game/prize")
    fun prize(@Query("snapId") snapId: String?, @Query("roomId") roomId: String?): Observable<ResultEntity<LotteryGameEntity>>

    @GET("api-app/v1/game/winners")
    fun winners(@Query("snapId") snapId: String?): Observable<ResultEntity<RewardResultEntity>>

    @GET("api-app/v1/game/firstRecharge")
    fun firstRecharge(): Observable<ResultEntity<List<FirstReConfigEntity>>>
}
