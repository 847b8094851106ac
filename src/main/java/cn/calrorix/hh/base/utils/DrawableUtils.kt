/*
 * Reads drawables, colours and strings through the application context BaseApp.instance, so
 * callers need no Context of their own. getCategoryBackground maps the three known room category
 * labels to their tag shapes.
 */
package cn.calrorix.hh.base.utils

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import cn.calrorix.hh.base.BaseApp
import com.aidu.chat.app.R

/**
 * Drawables from the app's resources.
 */
object DrawableUtils {

    @JvmStatic
    fun getDrawable(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(BaseApp.instance, resId)

    /** The tag background of a room category; an unknown category gets the default one. */
    @JvmStatic
    @DrawableRes
    fun getCategoryBackground(category: String): Int = when (category) {
        "交友" -> R.drawable.shape_category_friend
        "K歌" -> R.drawable.shape_category_sing
        "电台" -> R.drawable.shape_category_radio
        else -> R.drawable.shape_category_default
    }

    @JvmStatic
    fun resolveColor(@ColorRes resId: Int): Int = ContextCompat.getColor(BaseApp.instance, resId)

    @JvmStatic
    fun getString(@StringRes resId: Int, vararg args: Any?): String = BaseApp.instance.getString(resId, *args)

    /**
     * Only forwards to getString, which formats args into the string's placeholders.
     */
    @JvmStatic
    fun getFormattedString(@StringRes resId: Int, vararg args: Any?): String = getString(resId, *args)

    /**
     * Unlike getString, getText keeps any styling spans in the string resource.
     */
    @JvmStatic
    fun getText(@StringRes resId: Int): CharSequence = BaseApp.instance.getText(resId)
}
