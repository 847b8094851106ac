/*
 * Declares the form-post calls that report entering and leaving a room, and an app-wide object
 * that sends them with the room and user ids RoomManager holds at that moment. enterRoom and
 * leaveRoom each pass report a lambda that picks one call. report creates the service, runs the
 * chosen Observable through ApiClient.request with the application context and subscribes a
 * ProgressSubscriber whose handlers do nothing with the reply.
 */
package cn.calrorix.hh.base

import api.ApiClient
import api.ServiceFactory
import cn.calrorix.hh.base.manager.RoomManager
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import x.lib.retrofit.HttpOnNextListener
import x.lib.retrofit.ProgressSubscriber
import x.lib.retrofit.ResultEntity

/** 进出房间通知 */
interface RoomStateService {
    @FormUrlEncoded
    @POST("api-app/v1/room/enterRoom")
    fun enterRoom(@Field("roomId") roomId: String, @Field("userId") userId: String): Observable<ResultEntity<String>>

    @FormUrlEncoded
    @POST("api-app/v1/room/leaveRoom")
    fun leaveRoom(@Field("roomId") roomId: String, @Field("userId") userId: String): Observable<ResultEntity<String>>
}

/**
 * App-wide view model: tells the server when the user enters or leaves the room held by [RoomManager].
 */
class AppViewModel {
    /**
     * A null room or user id in RoomManager is sent as an empty field; the report is not skipped.
     */
    fun enterRoom() = report { it.enterRoom(RoomManager.roomId ?: "", RoomManager.userId ?: "") }

    fun leaveRoom() = report { it.leaveRoom(RoomManager.roomId ?: "", RoomManager.userId ?: "") }

    private fun report(call: (RoomStateService) -> Observable<ResultEntity<String>>) {
        // BaseApp.instance is a lateinit set in BaseApp.onCreate, so a report made before the
        // Application is created throws.
        val context = BaseApp.instance
        ApiClient.request(context, call(ServiceFactory.create(RoomStateService::class.java)))
            .subscribe(ProgressSubscriber(context, object : HttpOnNextListener<ResultEntity<String>> {
                // Neither the reply nor an error reaches the caller; both handlers are empty.
                override fun onNext(o: ResultEntity<String>) {
                }

                override fun error(e: Throwable) {
                }
            }))
    }
}
