package cn.calrorix.hh.mt.widget.include

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.aidu.chat.app.R

/**
 * The empty-state view of a list: an image and a text in the given layout.
 */
class IncludeEmpty(context: Context, @LayoutRes layoutId: Int) {
    val view: View = LayoutInflater.from(context).inflate(layoutId, null)

    fun setEmptyText(text: String): IncludeEmpty {
        view.findViewById<TextView>(R.id.tvEmpty).text = text
        return this
    }

    fun setEmptyImage(@DrawableRes resId: Int): IncludeEmpty {
        view.findViewById<ImageView>(R.id.ivEmpty).setImageResource(resId)
        return this
    }
}
