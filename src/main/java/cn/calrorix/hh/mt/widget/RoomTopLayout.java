/*
 * Inflates the room title bar, fills its fields through setters that return this for chaining, and
 * sends taps to one nested OnClickListener. The collect button only reports the state the user
 * asks for; its selected flag and label change when setCollect is called. The rank strip is
 * rebuilt from the week rank list on each call, one avatar per entry.
 */
package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aidu.chat.app.R;

import java.util.List;

import cn.calrorix.hh.base.net.model.AudioRankEntity;
import cn.calrorix.hh.base.utils.DrawableUtils;
import cn.calrorix.hh.base.utils.ImageLoader;

/**
 * The room's title bar: name, number, category, lock, collect toggle, heat, rule button and the week rank's avatars.
 */
public class RoomTopLayout extends LinearLayout {
    private final TextView mTitle;
    private final TextView mNo;
    private final TextView mTag;
    private final TextView mHot;
    private final TextView mCollect;
    private final View mLock;
    private final View mRule;
    private final LinearLayout mRank;
    private OnClickListener mListener;

    public RoomTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.layout_room_top, this);
        mTitle = findViewById(R.id.room_top_title);
        mNo = findViewById(R.id.room_top_no);
        mTag = findViewById(R.id.room_top_tag);
        mHot = findViewById(R.id.room_top_hot);
        mCollect = findViewById(R.id.room_top_collect);
        mLock = findViewById(R.id.room_top_lock);
        mRule = findViewById(R.id.room_top_rule);
        mRank = findViewById(R.id.room_top_rank);
        // Passes the opposite of the current selected flag as the requested state, e.g. selected
        // true asks to uncollect; the view does not flip itself.
        mCollect.setOnClickListener(v -> mListener.onCollect(!mCollect.isSelected()));
        mRule.setOnClickListener(v -> mListener.onRule());
        mRank.setOnClickListener(v -> mListener.onRank());
        findViewById(R.id.room_top_user).setOnClickListener(v -> mListener.onUser());
        findViewById(R.id.room_top_more).setOnClickListener(v -> mListener.onMore());
    }

    /**
     * Overloads View.setOnClickListener with the nested interface; the View's own click listener
     * is untouched.
     */
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public RoomTopLayout setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * Takes a String, so it overloads View.setId(int) and leaves the view id alone; roomNo is
     * shown through the room_top_no format.
     */
    public RoomTopLayout setId(String roomNo) {
        mNo.setText(getContext().getString(R.string.room_top_no, roomNo));
        return this;
    }

    /**
     * Overloads View.setTag(Object) for String arguments, so a call with a String sets the
     * category text and its background and stores no view tag.
     */
    public RoomTopLayout setTag(String category) {
        mTag.setText(category);
        mTag.setBackgroundResource(DrawableUtils.getCategoryBackground(category));
        return this;
    }

    public RoomTopLayout setLockVisibility(boolean visible) {
        mLock.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public RoomTopLayout setCollect(boolean collect) {
        mCollect.setSelected(collect);
        mCollect.setText(collect ? R.string.room_top_collected : R.string.room_top_collect);
        return this;
    }

    public RoomTopLayout setHot(Long hot) {
        // Converted with String.valueOf and shown through the same room_top_hot format as
        // setHotValue.
        return setHotValue(String.valueOf(hot));
    }

    public RoomTopLayout setHotValue(String hot) {
        mHot.setText(getContext().getString(R.string.room_top_hot, hot));
        return this;
    }

    public void setRule(boolean visible) {
        mRule.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRankWeek(List<AudioRankEntity> list) {
        // Old avatars are removed first, so each list replaces the last; an empty list clears the
        // strip.
        mRank.removeAllViews();
        for (AudioRankEntity entity : list) {
            ImageView avatar = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_room_top_rank, mRank, false);
            ImageLoader.loadImage(entity.getUserAvatar(), avatar);
            mRank.addView(avatar);
        }
    }

    public interface OnClickListener {
        void onCollect(boolean isCollect);

        void onUser();

        void onMore();

        void onRank();

        void onRule();
    }
}
