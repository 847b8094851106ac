package cn.calrorix.hh.mt.widget.red;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.aidu.chat.app.R;

import java.util.Random;

/**
 * Red-packet rain: for the given time a packet drops every DROP_MS from a random place at the top and falls
 * through the view in FALL_MS. A click on a packet takes it away and goes to the listener, until a win is marked
 * with setFiristClick(true); each rain starts unmarked.
 */
public class RedPacketView extends FrameLayout {
    private static final long FRAME_MS = 50;
    private static final long DROP_MS = 300;
    private static final long FALL_MS = 3000;
    private final Random random = new Random();
    private final Runnable frame = this::frame;
    private OnRedPacketClickListener listener;
    private boolean firstClick;
    private long rainLeft;
    private long sinceDrop;

    public RedPacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRain(long durationMs) {
        stopRainNow();
        firstClick = false;
        rainLeft = durationMs;
        sinceDrop = DROP_MS;
        frame();
    }

    public void stopRainNow() {
        removeCallbacks(frame);
        removeAllViews();
    }

    public void setFiristClick(boolean firstClick) {
        this.firstClick = firstClick;
    }

    public void setOnRedPacketClickListener(OnRedPacketClickListener listener) {
        this.listener = listener;
    }

    private void frame() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View packet = getChildAt(i);
            packet.setTranslationY(packet.getTranslationY() + Math.max(1, getHeight() * FRAME_MS / FALL_MS));
            if (packet.getTranslationY() > getHeight()) removeViewAt(i);
        }
        if (rainLeft > 0 && (sinceDrop += FRAME_MS) >= DROP_MS) {
            sinceDrop = 0;
            drop();
        }
        rainLeft -= FRAME_MS;
        if (rainLeft > 0 || getChildCount() > 0) postDelayed(frame, FRAME_MS);
    }

    private void drop() {
        int size = getResources().getDimensionPixelSize(R.dimen.red_packet_size);
        RedPacket packet = new RedPacket(getContext());
        addView(packet, new LayoutParams(size, size));
        packet.setTranslationX(random.nextInt(Math.max(1, getWidth() - size)));
        packet.setTranslationY(-size);
        packet.setOnClickListener(v -> {
            removeView(packet);
            if (!firstClick && listener != null) listener.onRedPacketClickListener(packet);
        });
    }

    public interface OnRedPacketClickListener {
        void onRedPacketClickListener(RedPacket packet);
    }
}
