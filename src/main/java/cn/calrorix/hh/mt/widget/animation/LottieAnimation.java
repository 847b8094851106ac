/*
 * A LottieAnimationView subclass with the two standard view constructors, so layouts and code can
 * create the room's Lottie view.
 */
package cn.calrorix.hh.mt.widget.animation;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The room's Lottie view (PK start animation).
 */
public class LottieAnimation extends LottieAnimationView {

    public LottieAnimation(Context context) {
        super(context);
    }

    public LottieAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
