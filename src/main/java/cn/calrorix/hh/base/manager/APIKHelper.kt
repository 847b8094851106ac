/*
 * Sends reports of app actions to the server without waiting for a result. Each function builds a
 * Retrofit service through ServiceFactory, passes the call to ApiClient.request and subscribes
 * with a ProgressSubscriber. Its listener does nothing with either the response or the error, so
 * callers get nothing back. The string IDs are turned into longs before the request is built.
 */
package cn.calrorix.hh.base.manager

import android.content.Context
import cn.calrorix.hh.base.api.APIK
import api.ApiClient
import api.AppLogService
import api.ServiceFactory
import x.lib.retrofit.HttpOnNextListener
import x.lib.retrofit.ProgressSubscriber
import x.lib.retrofit.ResultEntity

object APIKHelper{
    //APP操作上报
    fun appLog(context: Context,roomId: String, userId: String, appScore: String, msg:String){
        // An empty string becomes 0, and any other non-numeric text makes toLong throw
        // NumberFormatException before any request is made. For example, roomId "12a" throws here,
        // while "" sends 0.
        val longRoomId=if (roomId.isEmpty())  0L else roomId.toLong()
        val longUserId=if (userId.isEmpty())  0L else userId.toLong()
        val longAppScore=if (appScore.isEmpty())  0L else appScore.toLong()
        val appLogService = ServiceFactory.create(AppLogService::class.java)
        ApiClient.request(context, appLogService.appLog(longRoomId, longUserId, longAppScore, msg))
            .subscribe(ProgressSubscriber(context, object : HttpOnNextListener<ResultEntity<String>> {
                override fun onNext(o: ResultEntity<String>) {

                }

                override fun error(e: Throwable) {
                }
            }))
    }
    //APP操作上报
    fun appLogEnter(context: Context,roomId: String, userId: String, msg:String){
        // Same conversion as in appLog, but no score is sent.
        val longRoomId=if (roomId.isEmpty())  0L else roomId.toLong()
        val longUserId=if (userId.isEmpty())  0L else userId.toLong()
        val appLogService = ServiceFactory.create(AppLogService::class.java)
        ApiClient.request(context, appLogService.appLogEnter(longRoomId,longUserId,msg))
            .subscribe(ProgressSubscriber(context, object : HttpOnNextListener<ResultEntity<String>> {
                override fun onNext(o: ResultEntity<String>) {

                }

                override fun error(e: Throwable) {
                }
            }))
    }

    /**
     * 关闭游戏上报
     */
    fun closeGame(context: Context) {
        val apik = ServiceFactory.create(APIK::class.java)
        ApiClient.request(context, apik.colseGame(""))
            .subscribe(ProgressSubscriber(context, object : HttpOnNextListener<ResultEntity<String>> {
                override fun onNext(o: ResultEntity<String>) {
                }

                override fun error(e: Throwable) {
                }
            }))
    }


}
