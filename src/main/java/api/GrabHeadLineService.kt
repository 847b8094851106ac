/*
 * One parameterless GET for the headline grab details.
 */
package api

import cn.calrorix.hh.base.net.model.GrabHeadLineModel
import io.reactivex.Observable
import retrofit2.http.GET
import x.lib.retrofit.ResultEntity

/** 抢头条 */
interface GrabHeadLineService {
    /**
     * The answer is parsed into a GrabHeadLineModel.
     */
    @GET("api-app/v1/headline/grabDetail")
    fun getHeadLineDetail(): Observable<ResultEntity<GrabHeadLineModel>>
}
