/*
 * Draws a ring around the text that empties in 100 steps of STEP_MILLIS, about three seconds in
 * all, and reports each step to a listener tagged with an int. reStart arms the posted step
 * runnable, step re-posts itself until progress reaches 0, and onDraw turns the current progress
 * into the arc's sweep.
 */
package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aidu.chat.app.R;

/**
 * A round button with a ring that counts down from 100 to 0; each step reaches the countdown listener.
 */
public class CircleProgressbar extends TextView {
    private static final long STEP_MILLIS = 30;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Runnable mStep = this::step;
    /**
     * Share of the ring still drawn, in percent from 100 down to 0.
     */
    private int mProgress = 100;
    private int mWhat;
    private OnCountdownProgressListener mListener;

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setColor(ContextCompat.getColor(context, R.color.room_w1_progress));
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        mWhat = what;
        mListener = listener;
    }

    public void reStart() {
        // Removing any pending step first keeps a single chain of steps alive; otherwise each
        // restart would add another chain and the ring would drain faster.
        stop();
        mProgress = 100;
        invalidate();
        postDelayed(mStep, STEP_MILLIS);
    }

    public void stop() {
        removeCallbacks(mStep);
    }

    private void step() {
        mProgress--;
        invalidate();
        // The next step is posted before the listener hears the progress, so a listener that calls
        // stop() here cancels it; at 0 nothing is posted and the ring stays empty.
        if (mProgress > 0) postDelayed(mStep, STEP_MILLIS);
        if (mListener != null) mListener.onProgress(mWhat, mProgress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke width keeps the whole stroke inside the view's
        // bounds.
        float inset = mPaint.getStrokeWidth() / 2;
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at 12 o'clock and runs clockwise, e.g. progress 75 gives a 270-degree sweep; it
        // is drawn before super.onDraw so the text lies on top.
        canvas.drawArc(mRect, -90, 360 * mProgress / 100f, false, mPaint);
        super.onDraw(canvas);
    }

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }
}
