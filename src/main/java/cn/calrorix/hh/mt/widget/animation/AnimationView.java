/*
 * Keeps a FIFO of AnimationInfo and a fixed five-second timer: each playNext clears the previous
 * player view, polls entries until one has a cached animation, builds a fresh player for it and
 * posts itself again. The playing and paused flags decide whether putAnimation and onResume start
 * a run, so a run starts only when no timer is pending.
 */
package cn.calrorix.hh.mt.widget.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.calrorix.hh.base.manager.GiftCache;
import cn.calrorix.hh.base.manager.SvgaManager;
import cn.calrorix.hh.base.net.model.GiftAnimationEntity;
import cn.calrorix.hh.base.weight.anim.PAGAnimView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayDeque;

import kotlin.Unit;

/**
 * Plays queued animations one after another, each for PLAY_MS: the file GiftCache holds for the animation id goes to
 * the SVGA, PAG or VAP player by its format; an id with no file is skipped. onPause lets the current one end and
 * holds the rest until onResume.
 */
public class AnimationView extends FrameLayout {
    private static final long PLAY_MS = 5000;
    private final ArrayDeque<AnimationInfo> queue = new ArrayDeque<>();
    private final Runnable next = this::playNext;
    private boolean playing;
    private boolean paused;

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void putAnimation(AnimationInfo info) {
        queue.add(info);
        if (!playing && !paused) playNext();
    }

    /**
     * Only sets the flag; the pending timer still fires, and that playNext clears the view, plays
     * nothing and leaves playing false until onResume.
     */
    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        if (!playing) playNext();
    }

    private void playNext() {
        // Each step discards the previous player, so an animation longer than PLAY_MS is cut off.
        removeAllViews();
        GiftAnimationEntity animation = null;
        // Entries without a cached animation are polled and dropped here; while paused the queue
        // is left as is.
        while (!paused && animation == null && !queue.isEmpty()) {
            animation = GiftCache.getInstance().getGiftAnimation(queue.poll().animationId);
        }
        playing = animation != null;
        if (!playing) return;
        String file = animation.getAnimationFile();
        if ("svga".equals(animation.getAnimationFormat())) {
            SVGAImageView svga = new SVGAImageView(getContext());
            addView(svga);
            SvgaManager.INSTANCE.parse(file, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    svga.setImageDrawable(new SVGADrawable(videoItem));
                    svga.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } else if ("pag".equals(animation.getAnimationFormat())) {
            PAGAnimView pag = new PAGAnimView(getContext());
            addView(pag);
            pag.decodeFromURL(file, pagFile -> {
                pag.play();
                return Unit.INSTANCE;
            });
        } else {
            VapAnimView vap = new VapAnimView(getContext());
            addView(vap);
            vap.startInternetAnimatoin(getContext(), file);
        }
        // The timer is posted right after the player starts loading, so load time counts against
        // the five seconds; an SVGA parse error leaves the view blank until then.
        postDelayed(next, PLAY_MS);
    }
}
