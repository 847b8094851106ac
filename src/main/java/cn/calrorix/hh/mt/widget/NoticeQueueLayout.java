/*
 * Holds notices in a FIFO queue and shows the head in one text view, rescheduling itself through
 * the next runnable after each item's stayMs. Subclasses supply the text and may change the stay
 * or react in the started and ended hooks; current is the item on show, and null means the banner
 * is idle.
 */
package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aidu.chat.app.R;

import java.util.ArrayDeque;

/**
 * A banner that shows queued notices one after another, each for a while; hidden while the queue is empty.
 * onPause holds the queue, onResume goes on with it.
 */
public abstract class NoticeQueueLayout<T> extends FrameLayout {
    private static final long STAY_MS = 3000;
    private final ArrayDeque<T> queue = new ArrayDeque<>();
    private final TextView text;
    private final Runnable next = this::showNext;
    private boolean paused;
    protected T current;

    public NoticeQueueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.notice_queue_layout, this);
        text = findViewById(R.id.notice_text);
        setVisibility(GONE);
    }

    public void put(T item) {
        queue.add(item);
        // Shows at once only when idle and unpaused; otherwise the pending runnable or onResume
        // will reach this item.
        if (current == null && !paused) showNext();
    }

    public void onPause() {
        paused = true;
        removeCallbacks(next);
    }

    public void onResume() {
        paused = false;
        // Cleared before re-posting so repeated resumes do not stack timers; an item on show gets
        // a fresh full stay, not its remaining time.
        removeCallbacks(next);
        if (current == null) showNext();
        else postDelayed(next, stayMs(current));
    }

    private void showNext() {
        if (current != null) ended(current);
        // While paused the queue is left untouched and current becomes null, so no queued item is
        // dropped.
        current = paused ? null : queue.poll();
        setVisibility(current == null ? GONE : VISIBLE);
        if (current == null) return;
        text.setText(text(current));
        started(current);
        postDelayed(next, stayMs(current));
    }

    protected abstract CharSequence text(T item);

    protected long stayMs(T item) {
        return STAY_MS;
    }

    protected void started(T item) {
    }

    protected void ended(T item) {
    }

    /** The given parts that are set, joined by spaces. */
    protected static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // Null and empty parts are skipped: join("A", null, "", "B") gives "A B".
            if (part == null || TextUtils.isEmpty(part.toString())) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(part);
        }
        return sb.toString();
    }
}
