/*
 * A dialog whose title is the seat text followed by 的真爱榜, with a CardiacRankFragment for the given
 * room and user placed in fl_container. The back icon dismisses it. createView only calls
 * initViews, which relies on the @BindView fields already being bound at that point.
 */
package cn.calrorix.hh.mt.widget.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import cn.calrorix.hh.mt.fragment.CardiacRankFragment
import com.aidu.chat.app.R

/**
 * 真爱榜
 */
class CardiacRankDialog(private val mSeat:String,private val mRoomId:String,private val mUserId:String) : BaseDialogFragment() {


    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.iv_finish)
    lateinit var ivBack:ImageView
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.tv_title)
    lateinit var title: TextView

    @SuppressLint("SetTextI18n")
    override fun initViews() {

        title.text="${mSeat}的真爱榜"
        // replace, rather than add, keeps a single fragment in the container if initViews runs
        // again.
        childFragmentManager.beginTransaction().replace(R.id.fl_container,CardiacRankFragment.newInstance(mRoomId,mUserId)).commit()

        ivBack.setOnClickListener {
            dismiss()
        }

    }




    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        initViews()
    }

    override fun getLayoutId(): Int=R.layout.dialog_task_center

    override fun isTransparent(): Boolean =true
}
