/*
 * A singleton that keeps one repeating heartbeat request running. onStartHeart cancels any running
 * Timer, then creates a new one whose HeartTickTask calls sendHeart one second later and every
 * heartTime milliseconds after that. onStopHeart cancels the shared mTimer and clears it.
 */
package cn.calrorix.hh.mt.task

import android.content.Context
import api.ApiClient
import api.HeartService
import api.ServiceFactory
import x.lib.retrofit.HttpCallBack
import x.lib.retrofit.ProgressSubscriber
import java.util.Timer
import java.util.TimerTask

/**
 * 在线心跳任务
 */
object HeartTask {
    /**
     * 3*60*1000 = 180000 ms, three minutes, is the repeat period passed to Timer.schedule.
     */
    private val heartTime = (3*60*1000).toLong()
    /**
     * 每3分钟上传一次心跳
     */
    internal fun sendHeart(mContext: Context) {
        val mService= ServiceFactory.create(HeartService::class.java)
        ApiClient.request(mContext,mService.heartbeat()).subscribe(ProgressSubscriber(mContext,object:HttpCallBack<Int>{
            override fun success(data: Int) {
            }
        },false))
    }

    private var mTimer: Timer?=null
    private class HeartTickTask(private val mContext: Context):TimerTask(){
        override fun run() {
            sendHeart(mContext)
        }
    }
    fun onStartHeart(mContext: Context){
        // Stopping first means a second call replaces the old Timer instead of leaving two
        // heartbeats running.
        onStopHeart()
        mTimer= Timer()
        // 1秒后发送首次心跳
        mTimer?.schedule(HeartTickTask(mContext),(1*1000).toLong(),heartTime)
    }
    fun onStopHeart(){
        mTimer?.cancel()
        mTimer=null
    }
}
