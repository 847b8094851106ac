package x.lib.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through at most one click a second; the clicks it lets through reach onXClick.
 */
public abstract class XSecondOnClickListener implements View.OnClickListener {
    private static final long MIN_DELAY = 1000;
    private long lastClickTime = -MIN_DELAY;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_DELAY) {
            return;
        }
        lastClickTime = now;
        onXClick(v);
    }

    public abstract void onXClick(View v);
}
