/*
 * Lets the user pick a recipient and enter an amount, then passes both to PassVerifyActivity. The
 * screen has two panels that swap visibility. The search panel (clSearch) is filled page by page
 * from MeViewModel.search through TransferUserAdapter. The transfer panel (clTransfer) shows the
 * chosen user and the amount field. targetUserId is the shared state: it may arrive in the intent,
 * is set when a result is chosen or a page-1 result matches it, and is cleared by ivDelete.
 * Searches start from the enter keys, refresh, load-more and onResume, and the observer in
 * initListener applies each response according to the current page.
 */
package com.privobex.chat.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import cn.calrorix.databinding.AcTransferBinding
import cn.calrorix.hh.base.BaseActivity
import cn.calrorix.hh.base.dao.GreenDaoManager
import cn.calrorix.hh.base.ext.gone
import cn.calrorix.hh.base.ext.show
import cn.calrorix.hh.base.net.State
import cn.calrorix.hh.base.net.model.SearchEntity
import cn.calrorix.hh.base.utils.ImageLoader
import cn.calrorix.hh.mt.activity.UserActivity
import cn.calrorix.hh.mt.widget.include.IncludeEmpty
import com.aidu.chat.app.R
import com.gyf.immersionbar.ImmersionBar
import com.privobex.chat.adpter.TransferUserAdapter
import com.privobex.chat.utils.NumberUtil
import com.privobex.chat.vm.MeViewModel
import x.lib.toast.XToast
import x.lib.utils.XKeyboardUtil
import x.lib.utils.XOnClickListener
import x.lib.view.recycler.CustomLinearLayoutManager

class TransferActivity : BaseActivity<AcTransferBinding>(R.layout.ac_transfer) {

    private val viewModel by lazy { MeViewModel(this) }
    private val transferUserAdapter by lazy { TransferUserAdapter() }
    /**
     * 1-based page of the current query. Key search and refresh reset it to 1 and load-more
     * increments it. The observer reads it to choose between replacing and appending results.
     */
    private var page = 1
    /**
     * Recipient user id; while it is null or empty, the transfer button does nothing. It starts
     * from the "USER_ID" extra.
     */
    private var targetUserId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(
            x.lib.R.anim.translate_dialog_in,
            R.anim.bottom_silent
        )
        // Added before super.onCreate so the window is secure from its first frame: no screenshots
        // or display on non-secure screens.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onCreate(savedInstanceState)
        targetUserId = intent.getStringExtra("USER_ID")
    }

    override fun finish() {
        super.finish()
        // Called after super.finish() so the exit animation applies to this close.
        overridePendingTransition(
            R.anim.bottom_silent,
            x.lib.R.anim.translate_dialog_out
        )
    }


    override fun onResume() {
        super.onResume()
        // The 300 ms delay lets the window gain focus before the keyboard is requested; without it
        // the request can be ignored.
        if (mBinding.clSearch.visibility == View.VISIBLE) {
            mBinding.clSearch.postDelayed({
                XKeyboardUtil.showKeyboard(this, mBinding.etSearch)
            }, 300L)

        }
        // While a recipient id is held, every resume refills the search box with it and requests
        // page 1. page is not changed here, so the observer handles the result by whatever page
        // value is current.
        targetUserId?.let {
            mBinding.etSearch.setText(it)
            viewModel.search(it, 1)
        }
    }

    override fun initClicks() {
        mBinding.ivBack.setOnClickListener {
            onClick(it)
        }
        mBinding.ivClear.setOnClickListener {
            onClick(it)
        }
        mBinding.ivDetail.setOnClickListener {
            onClick(it)
        }
        mBinding.ivDelete.setOnClickListener {
            onClick(it)
        }
        mBinding.tvTransfer.setOnClickListener {
            onClick(it)
        }
        mBinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The clear icon is visible only while the field holds text.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(mBinding.etSearch.text.toString())) {
                    mBinding.ivClear.gone()
                } else {
                    mBinding.ivClear.show()
                }
            }
        })
        // Only ACTION_UP is acted on, so one key press sends one search rather than one for down
        // and one for up. Returning true consumes the event.
        mBinding.etSearch.setOnKeyListener { _, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) &&
                event.action == KeyEvent.ACTION_UP
            ) {
                page = 1
                viewModel.search(mBinding.etSearch.text.toString(), page)
                true
            } else false
        }
        mBinding.refreshLayout.setOnRefreshListener {
            page = 1
            viewModel.search(mBinding.etSearch.text.toString(), page)
            // Clears the no-more-data state so load-more works again after an earlier page came
            // back empty.
            mBinding.refreshLayout.resetNoMoreData()
        }
        mBinding.refreshLayout.setOnLoadMoreListener {
            page++
            viewModel.search(mBinding.etSearch.text.toString(), page)
        }
        // Only taps on the row's tvTransfer reach the child listener below; taps elsewhere on the
        // row go to the item listener, which opens the user's profile.
        transferUserAdapter.addChildClickViewIds(R.id.tvTransfer)
        transferUserAdapter.setOnItemChildClickListener { _, _, position ->
            XKeyboardUtil.hideKeyboard(this)
            val userEntity = transferUserAdapter.getItem(position)
            // Same steps as openTransfer, plus hiding the keyboard first.
            targetUserId = userEntity.userId
            ImageLoader.loadImage(userEntity.userAvatar, mBinding.ivHead)
            mBinding.tvUserName.text = userEntity.userName
            mBinding.clSearch.gone()
            mBinding.clTransfer.show()
            // The 200 ms delay lets clTransfer be laid out before etMoney takes focus.
            mBinding.clTransfer.postDelayed({
                XKeyboardUtil.showKeyboard(this, mBinding.etMoney)
            }, 200L)
        }
        transferUserAdapter.setOnItemClickListener { _, _, position ->
            val userEntity = transferUserAdapter.getItem(position)
            startActivity(Intent(this, UserActivity::class.java).apply {
                putExtra("USER_ID", userEntity.userId)
            })
        }
    }

    private fun onClick(view: View) {
        when (view.id) {
            R.id.ivClear -> {
                mBinding.etSearch.setText("")
            }

            R.id.ivBack -> {
                finish()
            }

            R.id.tvTransfer -> {
                XKeyboardUtil.hideKeyboard(this)
                // Requires a chosen recipient and no rapid repeat tap, so a double tap cannot open
                // two verification screens.
                if (!targetUserId.isNullOrEmpty() &&
                    !XOnClickListener.isFastDoubleClick()
                ) {
                    // The amount must be non-empty, fit a long and not be 0. It is passed on as
                    // the raw text under "money".
                    if (mBinding.etMoney.text.toString()
                            .isNotEmpty() && (mBinding.etMoney.text.toString().toLongOrNull() ?: 0L) != 0L
                    ) {
                        startActivity(Intent(this, PassVerifyActivity::class.java).apply {
                            putExtra("targetUserId", targetUserId)
                            putExtra("money", mBinding.etMoney.text.toString())
                        })
                    } else {
                        // For example, "0", "abc" or "99999999999999999999" land here; the last is
                        // too large for a long, so toLongOrNull gives null, which is taken as 0.
                        XToast.showToast("请输入有效整数")
                    }
                }
            }

            R.id.ivDetail -> {
                startActivity(Intent(this, TransferRecordActivity::class.java))
            }

            // Returns to the search panel. Clearing targetUserId means tvTransfer is ignored until
            // a new recipient is picked.
            R.id.ivDelete -> {
                XKeyboardUtil.hideKeyboard(this)
                targetUserId = null
                mBinding.etMoney.setText("")
                mBinding.clSearch.show()
                mBinding.clTransfer.gone()
            }
        }
    }

    override fun initView() {
        mBinding.ivBack.layoutParams = (mBinding.ivBack.layoutParams as ConstraintLayout.LayoutParams)
            .apply {
                // The top margin equals the status bar height, so the back button sits below the
                // status bar.
                topMargin = ImmersionBar.getStatusBarHeight(this@TransferActivity)
            }
        mBinding.recyclerView.layoutManager = CustomLinearLayoutManager(this)
        mBinding.recyclerView.adapter = transferUserAdapter
        // The adapter shows this view whenever its list is empty.
        val include = IncludeEmpty(this, R.layout.empty_live)
            .setEmptyText(getString(R.string.empty))
            .setEmptyImage(R.drawable.ic_empty)
        transferUserAdapter.setEmptyView(include.view)
    }

    override fun initData() {
        val user = GreenDaoManager.getInstance().userDao
        // The balance comes from the locally stored user, not the network, and is set once per
        // initData.
        mBinding.tvCoin.text = "全部钻石 " + NumberUtil.scaleMoney(user.coin)
    }

    override fun initListener() {
        viewModel.searchData.observe(this) {
            when (it) {
                is State.Success -> {
                    // Page 1 replaces the list; later pages are appended.
                    if (page == 1) {
                        transferUserAdapter.setNewInstance(it.data)
                        // With a recipient id pending, the first result whose userNo equals it
                        // opens the transfer panel directly. openTransfer then stores that
                        // result's userId as targetUserId.
                        if(!targetUserId.isNullOrEmpty()){
                            it.data?.firstOrNull { u->
                                u.userNo == targetUserId
                            }?.let { matchedUser ->
                                openTransfer(matchedUser)
                            }
                        }
                    } else {
                        transferUserAdapter.addData(it.data!!)
                    }
                    // An empty or null page marks the list as ended, so load-more stops until the
                    // next refresh.
                    if (it.data.isNullOrEmpty()) {
                        mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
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

    /**
     * Shows the transfer panel for the given user and moves focus to the amount field after 200
     * ms.
     */
    private fun openTransfer(info:SearchEntity){
        ImageLoader.loadImage(info.userAvatar, mBinding.ivHead)
        targetUserId = info.userId
        mBinding.tvUserName.text = info.userName
        mBinding.clSearch.gone()
        mBinding.clTransfer.show()
        mBinding.clTransfer.postDelayed({
            XKeyboardUtil.showKeyboard(this, mBinding.etMoney)
        }, 200L)
    }

}
