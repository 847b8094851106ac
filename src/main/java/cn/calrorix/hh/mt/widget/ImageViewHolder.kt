/*
 * A banner page holder. createView inflates item_img and keeps its binding. UpdateUI later loads
 * the item's imgUrl through ImageLoader and sizes ivCard to the drawable before showing it.
 * createView must run before UpdateUI, or the null-safe calls leave the view untouched.
 */
package cn.calrorix.hh.mt.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import cn.calrorix.databinding.ItemImgBinding
import cn.calrorix.hh.base.net.model.ActivityData
import cn.calrorix.hh.base.utils.ImageLoader
import com.aidu.chat.app.R
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bigkoo.convenientbanner.holder.Holder

class ImageViewHolder : Holder<ActivityData> {

    private var mBinding: ItemImgBinding?=null

    override fun createView(context: Context): View {

        mBinding = DataBindingUtil.bind(LayoutInflater.from(context).inflate(R.layout.item_img, null, false)!!)
        return mBinding!!.root
    }

    override fun UpdateUI(context: Context, position: Int, data: ActivityData) {
        ImageLoader.loadDrawable(context,data.imgUrl,object :SimpleTarget<Drawable>(){
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // The view takes the image's own pixel size: a drawable with an intrinsic size of
                // 300 by 200 sets the layout width to 300 and the height to 200.
                mBinding?.ivCard?.layoutParams?.height=resource.intrinsicHeight
                mBinding?.ivCard?.layoutParams?.width=resource.intrinsicWidth
                mBinding?.ivCard?.setImageDrawable(resource)
            }
        })
    }
}
