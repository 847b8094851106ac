/*
 * Shows the user's transfer history, paged by cursor. Each request passes the hisId of the last
 * record shown, and null asks for the first page. initData makes the first request, refresh clears
 * lastId and asks again, and load-more reuses the stored lastId. The observer on transferHisData
 * replaces or appends records depending on lastId, then moves lastId forward.
 */
package com.privobex.chat.activity

import android.os.Bundle
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import cn.calrorix.databinding.AcTransferRecordBinding
import cn.calrorix.hh.base.BaseActivity
import cn.calrorix.hh.base.net.State
import cn.calrorix.hh.mt.widget.include.IncludeEmpty
import com.aidu.chat.app.R
import com.gyf.immersionbar.ImmersionBar
import com.privobex.chat.adpter.TransferRecordAdapter
import com.privobex.chat.vm.MeViewModel
import x.lib.view.recycler.CustomLinearLayoutManager

class TransferRecordActivity : BaseActivity<AcTransferRecordBinding>(R.layout.ac_transfer_record) {
    private val viewModel by lazy { MeViewModel(this) }
    /**
     * Cursor for paging: the hisId of the last loaded record, or null for the first page.
     */
    private var lastId: String? = null
    private val transferRecordAdapter by lazy { TransferRecordAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Added before super.onCreate so the history is never captured in screenshots.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onCreate(savedInstanceState)
    }

    override fun initClicks() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        mBinding.refreshLayout.setOnRefreshListener {
            lastId = null
            viewModel.getTransferOtherHis(lastId)
            // Lets load-more work again after an earlier page was empty.
            mBinding.refreshLayout.resetNoMoreData()
        }
        mBinding.refreshLayout.setOnLoadMoreListener {
            viewModel.getTransferOtherHis(lastId)
        }
    }

    override fun initView() {
        mBinding.ivBack.layoutParams = (mBinding.ivBack.layoutParams as ConstraintLayout.LayoutParams)
            .apply {
                topMargin = ImmersionBar.getStatusBarHeight(this@TransferRecordActivity)
            }
        mBinding.recyclerView.layoutManager = CustomLinearLayoutManager(this)
        mBinding.recyclerView.adapter = transferRecordAdapter
        val include = IncludeEmpty(this, R.layout.empty_live)
            .setEmptyText(getString(R.string.empty))
            .setEmptyImage(R.drawable.ic_empty)
        transferRecordAdapter.setEmptyView(include.view)
    }

    override fun initData() {
        viewModel.getTransferOtherHis(lastId)
    }

    override fun initListener() {
        viewModel.transferHisData.observe(this) {
            when (it) {
                is State.Success -> {
                    // Null or empty lastId means this is the first page, which replaces the list.
                    // For example, if a first page ends with hisId "h20", lastId becomes "h20" and
                    // the next load-more sends it.
                    if (lastId.isNullOrEmpty()) {
                        transferRecordAdapter.setNewInstance(it.data)
                    } else {
                        transferRecordAdapter.addData(it.data)
                        if (it.data.isNullOrEmpty()) {
                            mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    }
                    // The cursor advances only when records arrive; an empty page keeps the
                    // previous cursor.
                    if (it.data.isNotEmpty()) {
                        lastId = it.data.last().hisId
                    }
                }

                else -> {
                    // Any state other than success stops both the refresh and the load-more
                    // indicators.
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                }
            }
        }
    }
}
