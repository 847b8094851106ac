/*
 * A dialog for sending diamonds to targetData. It shows the target's avatar and name, and the
 * current user's coin total from the local GreenDao user record. It then opens the keyboard on the
 * amount field, and tvTransfer sends the typed amount through MeViewModel.transferCurrency.
 * createView runs initViews and then initListener, which observes transferCurrencyData. When the
 * result data is 1 it shows a success toast and dismisses; otherwise it shows a failure toast.
 */
package cn.calrorix.hh.mt.widget.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import butterknife.BindView
import cn.calrorix.hh.base.dao.GreenDaoManager
import cn.calrorix.hh.base.net.State
import cn.calrorix.hh.base.net.model.UserEntity
import cn.calrorix.hh.base.utils.ImageLoader
import com.aidu.chat.app.R
import com.privobex.chat.vm.MeViewModel
import x.lib.toast.XToast
import x.lib.utils.XKeyboardUtil

/**
 *转账钻石
 */
class TransferDialog(private val targetData: UserEntity) : BaseDialogFragment() {


    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.ivDelete)
    lateinit var ivBack:ImageView

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.ivUserAvatar)
    lateinit var ivUserAvatar: ImageView
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.tvUserName)
    lateinit var tvUserName:TextView
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.tvTotal)
    lateinit var tvTotal:TextView
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.etPrice)
    lateinit var etPrice:EditText
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.tvTransfer)
    lateinit var tvTransfer: TextView

    /**
     * Built lazily on first use from the fragment's context; if context is null the view model is
     * null and every ?. call on it does nothing.
     */
    private val viewModel by lazy{
        context?.let { MeViewModel(it) }
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        ivBack.setOnClickListener {
            dismiss()
        }
        tvTransfer.setOnClickListener {
            onSend()
        }
        tvTotal.text = "全部钻石：${GreenDaoManager.getInstance().userDao.coin}"
        ImageLoader.loadImage(targetData.userAvatar,ivUserAvatar)
        tvUserName.text=targetData.userName
        // The keyboard request is posted on tvTotal's queue to run 200 ms later rather than at
        // once.
        tvTotal.postDelayed({
            XKeyboardUtil.showKeyboard(activity,etPrice)
        },200)


    }

    private fun onSend() {
        // An empty amount, one too long for a long, and 0 are refused.
        if (etPrice.text.toString().isEmpty() || (etPrice.text.toString().toLongOrNull() ?: 0L) == 0L) {
            XToast.showToast("请输入有效整数")
            return
        }
        // The raw text is sent, not the parsed long, so an entry such as 007 goes exactly as
        // typed; the third argument is an empty string.
        viewModel?.transferCurrency(targetData.userId,etPrice.text.toString(),"")

    }

    private fun initListener() {

        // Using this fragment as the lifecycle owner ties the observer to the dialog's lifecycle.
        viewModel?.transferCurrencyData?.observe(this, Observer {
            when (it) {
                is State.Success -> {
                    // Only data equal to 1 counts as success; on any other value the dialog stays
                    // open with the entered amount still in place.
                    if (it.data == 1) {
                        XToast.showToast("赠送成功")
                        dismiss()
                    } else {
                        XToast.showToast("赠送失败")
                    }
                }
                is State.Loading -> {

                }
            }
        })

    }


    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        initViews()
        initListener()
    }

    override fun getLayoutId(): Int= R.layout.dialog_transfer

    override fun isTransparent(): Boolean =true
}
