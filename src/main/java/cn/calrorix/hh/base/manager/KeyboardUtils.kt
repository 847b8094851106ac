package cn.calrorix.hh.base.manager

import android.app.Activity
import android.graphics.Rect

/**
 * Tells when the soft keyboard shows or hides, from how much of the activity's window it covers.
 */
object KeyboardUtils {

    interface KeyboardListener {
        fun keyBoardShow(height: Int)

        fun keyBoardHide(height: Int)
    }

    @JvmStatic
    fun setListener(activity: Activity, listener: KeyboardListener) {
        val root = activity.window.decorView
        var shownHeight = 0
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            root.getWindowVisibleDisplayFrame(visible)
            val covered = root.height - visible.bottom
            // Less than a quarter of the window covered is taken as system bars, not a keyboard.
            if (covered > root.height / 4) {
                if (covered != shownHeight) {
                    shownHeight = covered
                    listener.keyBoardShow(covered)
                }
            } else if (shownHeight > 0) {
                val height = shownHeight
                shownHeight = 0
                listener.keyBoardHide(height)
            }
        }
    }
}
