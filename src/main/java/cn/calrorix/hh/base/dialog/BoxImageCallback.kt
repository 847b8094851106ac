/*
 * A Glide target that shows the loaded drawable in the given ImageView.
 */
package cn.calrorix.hh.base.dialog

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Puts the loaded box image into [imageView].
 */
class BoxImageCallback(private val imageView: ImageView) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        imageView.setImageDrawable(resource)
    }

    /**
     * Showing the placeholder (possibly null) stops the view holding the drawable Glide handed
     * over, as CustomTarget asks when a load is cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        imageView.setImageDrawable(placeholder)
    }
}
