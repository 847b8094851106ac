// Stand-in for libpag's PAGView (the renderer is not served): it keeps the composition it is given and
// whether it was told to play, and draws nothing.
package org.libpag;

import android.content.Context;
import android.opengl.EGLContext;
import android.util.AttributeSet;
import android.view.View;

public class PAGView extends View {
    private PAGFile composition;
    private boolean playing;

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

    public void play() {
        playing = composition != null;
    }

    public boolean isPlaying() {
        return playing;
    }
}
