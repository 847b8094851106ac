/*
 * Reads a string resource through the application context BaseApp.instance, so callers need no
 * Context.
 */
package cn.calrorix.hh.base.utils

import androidx.annotation.StringRes
import cn.calrorix.hh.base.BaseApp

/**
 * Strings from the app's resources.
 */
object ResourceUtils {
    @JvmStatic
    fun getString(@StringRes resId: Int): String = BaseApp.instance.getString(resId)
}
