/*
 * A compound view that inflates layout_sex into itself and shows a sex tag on tvTagSex. A value of
 * 1 selects the male icon and background, and any other value selects the female pair. The
 * two-argument setSex also writes the age as the tag's text, while the one-argument form leaves
 * the text unchanged.
 */
package cn.calrorix.hh.mt.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import cn.calrorix.databinding.LayoutSexBinding
import cn.calrorix.hh.base.ext.setDrawable
import cn.calrorix.hh.base.utils.DrawableUtils
import com.aidu.chat.app.R

class SexLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * attachToRoot set to true adds the inflated layout as a child of this ConstraintLayout, so no
     * separate addView is needed.
     */
    private val mBinding: LayoutSexBinding =DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.layout_sex,this,true)

    fun setSex(userSex:Int){
        // Only exactly 1 counts as male; 0, 2 or any unknown value all fall through to the female
        // styling.
        if (userSex==1){
            setDrawable(mBinding.tvTagSex,R.drawable.ic_me_male)
            mBinding.tvTagSex.background= DrawableUtils.getDrawable(R.drawable.shape_me_male)
        }else{
            setDrawable(mBinding.tvTagSex,R.drawable.ic_me_female)
            mBinding.tvTagSex.background= DrawableUtils.getDrawable(R.drawable.shape_me_female)
        }
    }

    fun setSex(userSex:Int,age:Int){
        mBinding.tvTagSex.text=age.toString()
        if (userSex==1){
            setDrawable(mBinding.tvTagSex,R.drawable.ic_me_male)
            mBinding.tvTagSex.background= DrawableUtils.getDrawable(R.drawable.shape_me_male)
        }else{
            setDrawable(mBinding.tvTagSex,R.drawable.ic_me_female)
            mBinding.tvTagSex.background= DrawableUtils.getDrawable(R.drawable.shape_me_female)
        }
    }
}
