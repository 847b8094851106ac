// Stand-in for VAP's AnimView (com.tencent.qgame.animplayer, the player is not served): it keeps the scale type
// it is given and plays nothing.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.util.ScaleType;

public class AnimView extends FrameLayout {
    private ScaleType scaleType = ScaleType.FIT_XY;

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /** Nothing plays in the stand-in, so there is nothing to stop. */
    public void stopPlay() {
    }
}
