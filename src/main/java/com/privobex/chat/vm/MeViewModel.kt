/*
 * The public methods only choose a request and a LiveData, and call does the rest, so each
 * LiveData receives the outcome of its own requests only. The service is created on first use, and
 * search and transfer history both ask for PAGE_SIZE rows per page.
 */
package com.privobex.chat.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import api.ApiClient
import api.MeService
import api.ServiceFactory
import cn.calrorix.hh.base.net.State
import cn.calrorix.hh.base.net.model.SearchEntity
import cn.calrorix.hh.base.net.model.TransferHisEntity
import io.reactivex.Observable
import x.lib.retrofit.HttpOnNextListener
import x.lib.retrofit.ProgressSubscriber
import x.lib.retrofit.ResultEntity
import x.lib.toast.XToast

/**
 * User search and coin transfers. Each call posts Success with the data of a successful answer
 * (a failed answer shows its msg), then Loading(false) when the request has ended either way.
 */
class MeViewModel(private val context: Context) {
    /**
     * Created on the first request, not when the view model is built.
     */
    private val service by lazy { ServiceFactory.create(MeService::class.java) }

    val searchData = MutableLiveData<State<List<SearchEntity>?>>()
    val transferCurrencyData = MutableLiveData<State<Int>>()
    val transferHisData = MutableLiveData<State<List<TransferHisEntity>>>()

    fun search(keyword: String, page: Int) {
        call(service.search(keyword, page, PAGE_SIZE), searchData)
    }

    fun transferCurrency(targetUserId: String?, amount: String, payPassword: String) {
        call(service.transfer(targetUserId, amount, payPassword), transferCurrencyData)
    }

    fun getTransferOtherHis(lastId: String?) {
        call(service.transferHis(lastId, PAGE_SIZE), transferHisData)
    }

    /**
     * Values are set with LiveData.value rather than posted, which needs the main thread, so this
     * relies on the subscriber's callbacks arriving there.
     */
    private fun <T> call(observable: Observable<ResultEntity<T>>, liveData: MutableLiveData<State<T>>) {
        ApiClient.request(context, observable)
            .subscribe(ProgressSubscriber(context, object : HttpOnNextListener<ResultEntity<T>> {
                override fun onNext(t: ResultEntity<T>) {
                    // Loading(false) is set after Success, so a screen that hides its progress on
                    // Loading(false) has already received the data by then.
                    if (t.isSuccess) {
                        liveData.value = State.Success(t.data)
                    } else {
                        XToast.showToast(t.msg)
                    }
                    liveData.value = State.Loading(false)
                }

                // A thrown error shows no toast here and leaves the LiveData without a Success
                // value.
                override fun error(e: Throwable) {
                    liveData.value = State.Loading(false)
                }
            }, false))
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
