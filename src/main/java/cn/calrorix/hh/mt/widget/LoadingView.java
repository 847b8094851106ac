/*
 * Stacks a full-size VAP animation player under a centred white loading label; loading starts the
 * bundled room_loading video on repeat and clear stops it.
 */
package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aidu.chat.app.R;

import cn.calrorix.hh.mt.widget.animation.VapAnimView;

/**
 * The full-screen animation shown while a room is entered; its listener hears when the animation starts.
 */
public class LoadingView extends FrameLayout {
    private final VapAnimView mAnim;

    public LoadingView(Context context) {
        super(context);
        mAnim = new VapAnimView(context);
        addView(mAnim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView text = new TextView(context);
        text.setText(R.string.room_loading);
        text.setTextColor(Color.WHITE);
        // Added after the player, so the label draws above the animation.
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void loading(VapAnimView.VapAnimListener listener) {
        // The listener is set before startPlay so it is in place for the start event.
        mAnim.setVapAnimListener(listener);
        // Integer.MAX_VALUE loops make the video repeat until clear() stops it.
        mAnim.setLoop(Integer.MAX_VALUE);
        mAnim.startPlay(getContext().getAssets(), "vap/room_loading.mp4");
    }

    public void clear() {
        mAnim.stopPlay();
    }
}
