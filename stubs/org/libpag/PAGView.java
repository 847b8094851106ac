// Stand-in for libpag's PAGView (the renderer is not served): it keeps the composition it is given and
// whether it was told to play, and draws nothing: a composition that plays ends on the next turn of the main
// looper, and its listeners hear the start and the end.
package org.libpag;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends View {
    private PAGFile composition;
    private boolean playing;
    private int scaleMode;
    private int repeatCount;
    private final List<PAGViewListener> listeners = new ArrayList<>();

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, EGLContext sharedContext) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PAGFile getComposition() {
        return composition;
    }

    public void setComposition(PAGFile composition) {
        this.composition = composition;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void play() {
        playing = composition != null;
        if (!playing) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (PAGViewListener listener : listeners) listener.onAnimationStart(this);
            playing = false;
            for (PAGViewListener listener : listeners) listener.onAnimationEnd(this);
        });
    }

    public void addListener(PAGViewListener listener) {
        listeners.add(listener);
    }

    public boolean isPlaying() {
        return playing;
    }

    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }
}
