/*
 * Retrofit interface for a form-encoded POST that reports a closed game, sending gameId as a form
 * field.
 */
package cn.calrorix.hh.base.api

import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import x.lib.retrofit.ResultEntity

interface APIK {
    //关闭游戏上报
    @FormUrlEncoded
    @POST("api-app/v1/game/closeGame")
    fun colseGame(
        @Field("gameId") gameId: String?
    ): Observable<ResultEntity<String>>?
}
