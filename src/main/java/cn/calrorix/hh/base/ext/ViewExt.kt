package cn.calrorix.hh.base.ext

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes

fun View.gone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/** Puts the drawable at the start of the text, at its own size. */
fun setDrawable(textView: TextView, @DrawableRes resId: Int) {
    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0)
}
