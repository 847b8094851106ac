package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextSwitcher;
import android.widget.TextView;

/**
 * Text that switches through the texts it is given, one every interval, with the in and out animations it is
 * given. colors and sizes (sp) go by index, the last one standing for the texts after it; null colors keep white.
 */
public class CustomTextSwitcher extends TextSwitcher {
    private final Runnable mSwitch = this::switchText;
    private String[] mTexts;
    private int[] mColors;
    private int[] mSizes;
    private int mIndex;
    private long mInterval;

    public CustomTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.WHITE);
            return text;
        });
    }

    public CustomTextSwitcher setInAnimation(int animRes) {
        setInAnimation(getContext(), animRes);
        return this;
    }

    public void setOutAnimation(int animRes) {
        setOutAnimation(getContext(), animRes);
    }

    public void bindData(String[] texts, int[] colors, int[] sizes) {
        mTexts = texts;
        mColors = colors;
        mSizes = sizes;
    }

    public void startSwitch(long interval) {
        stopSwitch();
        mInterval = interval;
        mIndex = -1;
        switchText();
    }

    public void stopSwitch() {
        removeCallbacks(mSwitch);
    }

    private void switchText() {
        mIndex = (mIndex + 1) % mTexts.length;
        int shown = getDisplayedChild() == 0 ? 1 : 0;
        TextView next = (TextView) getChildAt(shown);
        if (mColors != null) next.setTextColor(mColors[Math.min(mIndex, mColors.length - 1)]);
        next.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSizes[Math.min(mIndex, mSizes.length - 1)]);
        next.setText(mTexts[mIndex]);
        setDisplayedChild(shown);
        if (mTexts.length > 1) postDelayed(mSwitch, mInterval);
    }
}
