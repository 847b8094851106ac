/*
 * An ImageView that loads an avatar URL through ImageLoader.loadImage, so Glide ties the load to
 * this view's lifecycle.
 */
package cn.calrorix.hh.base.weight

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import cn.calrorix.hh.base.utils.ImageLoader

/**
 * A seat user's avatar.
 */
class UserAvatarView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    fun loadHead(url: String) {
        ImageLoader.loadImage(url, this)
    }
}
