package x.lib.utils;

import android.os.SystemClock;

/**
 * Click debounce: isFastDoubleClick() is true within 500 ms of the last click it let through.
 */
public class XOnClickListener {
    private static final long MIN_DELAY = 500;
    private static long lastClickTime = -MIN_DELAY;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_DELAY) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
