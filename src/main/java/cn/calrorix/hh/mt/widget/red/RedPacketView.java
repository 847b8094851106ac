package cn.calrorix.hh.mt.widget.red;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aidu.chat.app.R;

import java.util.Random;

/**
 * Red-packet rain: for the given time a packet drops every DROP_MS from a random place at the top and falls
 * through the view in FALL_MS. A click on a packet takes it away and goes to the listener, until a win is marked
 * with setFiristClick(true); each rain starts unmarked.
 */
public class RedPacketView extends FrameLayout {
    private static final long DROP_MS = 300;
    private static final long FALL_MS = 3000;
    private final Random random = new Random();
    private final Runnable drop = this::drop;
    private final Runnable stop = () -> removeCallbacks(drop);
    private OnRedPacketClickListener listener;
    private boolean firstClick;

    public RedPacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRain(long durationMs) {
        stopRainNow();
        firstClick = false;
        drop();
        postDelayed(stop, durationMs);
    }

    public void stopRainNow() {
        removeCallbacks(drop);
        removeCallbacks(stop);
        removeAllViews();
    }

    public void setFiristClick(boolean firstClick) {
        this.firstClick = firstClick;
    }

    public void setOnRedPacketClickListener(OnRedPacketClickListener listener) {
        this.listener = listener;
    }

    private void drop() {
        int size = getResources().getDimensionPixelSize(R.dimen.red_packet_size);
        RedPacket packet = new RedPacket(getContext());
        addView(packet, new LayoutParams(size, size));
        packet.setX(random.nextInt(Math.max(1, getWidth() - size)));
        packet.setY(-size);
        packet.setOnClickListener(v -> {
            removeView(packet);
            if (!firstClick && listener != null) listener.onRedPacketClickListener(packet);
        });
        packet.animate().translationY(getHeight()).setDuration(FALL_MS).withEndAction(() -> removeView(packet));
        postDelayed(drop, DROP_MS);
    }

    public interface OnRedPacketClickListener {
        void onRedPacketClickListener(RedPacket packet);
    }
}
