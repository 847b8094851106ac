package com.privobex.chat.activity

import androidx.databinding.ViewDataBinding
import cn.calrorix.hh.base.BaseActivity
import com.aidu.chat.app.R

/**
 * The second-password check before a transfer, started with the extras targetUserId and money.
 */
class PassVerifyActivity : BaseActivity<ViewDataBinding>(R.layout.ac_pass_verify)
