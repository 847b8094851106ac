/*
 * Sends super-admin edits on another user to ApiService and shows each reply's message as a toast.
 * getInstance returns a new manager around the given context on every call. Each action builds its
 * call's Observable and passes it to send, which runs it through ApiClient.request with a
 * ProgressSubscriber.
 */
package cn.calrorix.hh.base.manager

import android.content.Context
import api.ApiClient
import api.ApiService
import api.ServiceFactory
import io.reactivex.Observable
import x.lib.retrofit.HttpOnNextListener
import x.lib.retrofit.ProgressSubscriber
import x.lib.retrofit.ResultEntity
import x.lib.toast.XToast

/**
 * Super-admin actions on a user: each one is sent to the server and its answer shown as a toast.
 */
class UserActionManager private constructor(private val context: Context) {
    /**
     * A getter, so ServiceFactory.create runs on each action rather than once per manager.
     */
    private val service get() = ServiceFactory.create(ApiService::class.java)

    fun banUser(userId: String?, userAvatar: String?, userName: String?) =
        send(service.banUser(userId, userAvatar, userName))

    fun resetUserName(userId: String?, userName: String?) = send(service.resetUserName(userId, userName))

    fun resetAvatar(userId: String?, userName: String?) = send(service.resetAvatar(userId, userName))

    fun resetSignature(userId: String?, userName: String?) = send(service.resetSignature(userId, userName))

    private fun send(call: Observable<ResultEntity<String>>) {
        ApiClient.request(context, call).subscribe(ProgressSubscriber(context, object : HttpOnNextListener<ResultEntity<String>> {
            override fun onNext(t: ResultEntity<String>) {
                // The msg is shown whatever the answer's success state, so a refused action also
                // shows its msg.
                XToast.showToast(t.msg)
            }

            override fun error(e: Throwable) {
                // A failed request shows the exception's message, which may be null.
                XToast.showToast(e.message)
            }
        }))
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = UserActionManager(context)
    }
}
