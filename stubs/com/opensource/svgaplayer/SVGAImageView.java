// Stand-in for SVGAPlayer's SVGAImageView (the player is not served): it holds the SVGADrawable it is given and
// whether it was told to play; clear() stops it and lets the drawable go. It draws and plays nothing.
package com.opensource.svgaplayer;

import android.content.Context;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public void startAnimation() {
        animating = getDrawable() instanceof SVGADrawable;
    }

    public void clear() {
        animating = false;
        setImageDrawable(null);
    }
}
