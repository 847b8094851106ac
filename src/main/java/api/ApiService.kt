/*
 * Retrofit interface whose five calls each return an RxJava Observable of a ResultEntity: one
 * parameterless GET for the headline, and four form POSTs for admin actions that all send the
 * target userId.
 */
package api

import cn.calrorix.hh.base.net.model.HeadlineEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import x.lib.retrofit.ResultEntity

/**
 * Retrofit service of the app: the current headline and the super-admin user actions.
 */
interface ApiService {
    @GET("api-app/v1/headline/info")
    fun getHeadline(): Observable<ResultEntity<HeadlineEntity>>

    @FormUrlEncoded
    @POST("api-app/v1/admin/banUser")
    fun banUser(
        @Field("userId") userId: String?,
        @Field("userAvatar") userAvatar: String?,
        @Field("userName") userName: String?
    ): Observable<ResultEntity<String>>

    @FormUrlEncoded
    @POST("api-app/v1/admin/resetUserName")
    fun resetUserName(@Field("userId") userId: String?, @Field("userName") userName: String?): Observable<ResultEntity<String>>

    /**
     * Sends userName rather than an avatar alongside userId, as resetSignature does too.
     */
    @FormUrlEncoded
    @POST("api-app/v1/admin/resetAvatar")
    fun resetAvatar(@Field("userId") userId: String?, @Field("userName") userName: String?): Observable<ResultEntity<String>>

    @FormUrlEncoded
    @POST("api-app/v1/admin/resetSignature")
    fun resetSignature(@Field("userId") userId: String?, @Field("userName") userName: String?): Observable<ResultEntity<String>>
}
