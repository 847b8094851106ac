/*
 * One GET that picks banners by type and category and answers a ListEntity of BannerEntity.
 */
package api

import cn.calrorix.hh.base.net.model.BannerEntity
import cn.calrorix.hh.base.net.model.ListEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import x.lib.retrofit.ResultEntity

/** 轮播图 */
interface BannerService {
    /**
     * Both parameters are non-null, so both always appear in the query string.
     */
    @GET("api-app/v1/banner/list")
    fun getBannerList(
        @Query("bannerType") bannerType: Int,
        @Query("categoryId") categoryId: String
    ): Observable<ResultEntity<ListEntity<BannerEntity>>>
}
