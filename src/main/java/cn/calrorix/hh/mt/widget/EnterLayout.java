/*
 * Queues users entering the room and shows them in the banner one at a time, each for SHOW_MILLIS,
 * with avatar, greeting text and an optional welcome button. put only starts the chain when
 * nothing is on show; after that the posted next runnable polls the queue every two seconds until
 * it runs dry, then hides the banner and clears mShowing so the next put starts it again.
 */
package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aidu.chat.app.R;

import java.util.LinkedList;

import cn.calrorix.hh.base.net.model.UserProfile;
import cn.calrorix.hh.base.utils.ImageLoader;

/**
 * The banner that shows who enters the room, one user at a time, with a welcome button where the user may be
 * welcomed.
 */
public class EnterLayout extends LinearLayout {
    private static final long SHOW_MILLIS = 2000;
    private final LinkedList<UserProfile> mQueue = new LinkedList<>();
    private final ImageView mAvatar;
    private final ImageView mPlate;
    private final TextView mText;
    private final TextView mWelcome;
    private final Runnable mNext = this::next;
    /**
     * True while a user is on show and a next step is pending; it keeps put from starting a second
     * chain.
     */
    private boolean mShowing;
    private onWelComeClickListener mListener;

    public EnterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.layout_enter, this);
        mAvatar = findViewById(R.id.room_enter_avatar);
        mPlate = findViewById(R.id.room_enter_plate);
        mText = findViewById(R.id.room_enter_text);
        mWelcome = findViewById(R.id.room_enter_welcome);
        // The button hides itself before notifying, so a user on show can be welcomed once.
        mWelcome.setOnClickListener(v -> {
            mWelcome.setVisibility(GONE);
            mListener.onWelcomeClick();
        });
        setVisibility(GONE);
    }

    public void setOnWelcomClickListener(onWelComeClickListener listener) {
        mListener = listener;
    }

    /** The fans plate image shown beside the user; null hides it. */
    public void setFansPlate(String url) {
        // Visibility depends only on url being null; the url is still handed to ImageLoader either
        // way.
        mPlate.setVisibility(url == null ? GONE : VISIBLE);
        ImageLoader.loadImage(url, mPlate);
    }

    public void put(UserProfile profile) {
        mQueue.add(profile);
        if (!mShowing) next();
    }

    private void next() {
        UserProfile profile = mQueue.poll();
        mShowing = profile != null;
        setVisibility(mShowing ? VISIBLE : GONE);
        if (!mShowing) return;
        ImageLoader.loadImage(profile.getUserAvatar(), mAvatar);
        mText.setText(getContext().getString(R.string.room_enter_text, profile.getUserName()));
        mWelcome.setVisibility(profile.isShowWelcome() ? VISIBLE : GONE);
        postDelayed(mNext, SHOW_MILLIS);
    }

    public interface onWelComeClickListener {
        void onWelcomeClick();
    }
}
