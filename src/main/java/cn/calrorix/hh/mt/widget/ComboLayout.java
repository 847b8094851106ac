/*
 * Pairs a countdown ring with a combo count text and passes start, stop and listener calls through
 * to the ring; reset also blanks the count.
 */
package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aidu.chat.app.R;

/**
 * The combo send button: a countdown ring and the count of the current combo.
 */
public class ComboLayout extends FrameLayout {
    private final CircleProgressbar mProgress;
    private final TextView mCount;

    public ComboLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_combo, this);
        mProgress = findViewById(R.id.room_combo_progress);
        mCount = findViewById(R.id.room_combo_count);
    }

    public void comboChanged(long combo) {
        // combo fills the room_combo_count format string; reset() later clears this text.
        mCount.setText(getContext().getString(R.string.room_combo_count, combo));
    }

    public void setCountdownProgressListener(int what, CircleProgressbar.OnCountdownProgressListener listener) {
        mProgress.setCountdownProgressListener(what, listener);
    }

    public void reStart() {
        mProgress.reStart();
    }

    public void stop() {
        mProgress.stop();
    }

    /**
     * Stops the ring without redrawing it and clears the count, so the arc drawn last stays until
     * the next reStart.
     */
    public void reset() {
        mProgress.stop();
        mCount.setText(null);
    }
}
