package com.blankj.utilcode.util;

import android.os.Looper;

/**
 * Thread check under the name the code calls: e() is true on the main thread.
 */
public final class p_2 {

    public static boolean e() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
