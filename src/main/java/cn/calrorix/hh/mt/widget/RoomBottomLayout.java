/*
 * Inflates the bottom bar and routes each button's click to one nested OnClickListener. The mic
 * and sound buttons keep their on/off state only in their selected flag, which callers read, set
 * or flip; the message button and its count badge are shown or hidden separately; and the custom
 * icon carries an action and path stored by setCustomIcon and handed over on click.
 */
package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aidu.chat.app.R;

import cn.calrorix.hh.base.utils.ImageLoader;

/**
 * The room's bottom bar: chat, mic, sound, emoji, menu, messages with their unread count, a custom icon and gifts.
 */
public class RoomBottomLayout extends LinearLayout {
    private final View mMic;
    private final View mSound;
    private final View mMsg;
    private final TextView mMsgCount;
    private final ImageView mCustom;
    /**
     * The nested RoomBottomLayout.OnClickListener, not View.OnClickListener; inside this class the
     * name shadows the View type.
     */
    private OnClickListener mListener;
    private String mCustomAction;
    private String mCustomPath;

    public RoomBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.layout_room_bottom, this);
        mMic = findViewById(R.id.room_bottom_mic);
        mSound = findViewById(R.id.room_bottom_sound);
        mMsg = findViewById(R.id.room_bottom_msg);
        mMsgCount = findViewById(R.id.room_bottom_msg_count);
        mCustom = findViewById(R.id.room_bottom_custom);
        findViewById(R.id.room_bottom_chat).setOnClickListener(v -> mListener.onChat());
        findViewById(R.id.room_bottom_gift).setOnClickListener(v -> mListener.onGift());
        findViewById(R.id.room_bottom_emoji).setOnClickListener(v -> mListener.onEmoji());
        findViewById(R.id.room_bottom_menu).setOnClickListener(v -> mListener.onMenu());
        mMic.setOnClickListener(v -> mListener.onMac());
        mSound.setOnClickListener(v -> mListener.onSound());
        mMsg.setOnClickListener(v -> mListener.onMsg());
        // mCustomAction is parsed as a decimal int on each click, so setCustomIcon must have
        // stored a numeric action before the icon is tapped.
        mCustom.setOnClickListener(v -> mListener.onCustom(Integer.parseInt(mCustomAction), mCustomPath));
    }

    /**
     * Overloads View.setOnClickListener by parameter type rather than overriding it, so the bar's
     * own View click listener is left as it was.
     */
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public boolean getMacSelected() {
        return mMic.isSelected();
    }

    public void setMacSelected(boolean selected) {
        mMic.setSelected(selected);
    }

    /**
     * Flips the selected flag; nothing here tells the listener, so the caller decides when the
     * state changes.
     */
    public void setMacSelectChanged() {
        mMic.setSelected(!mMic.isSelected());
    }

    public boolean getSoundSelected() {
        return mSound.isSelected();
    }

    public void setSoundSelected(boolean selected) {
        mSound.setSelected(selected);
    }

    public void setSoundSelectChanged() {
        mSound.setSelected(!mSound.isSelected());
    }

    public void setMacVisibility(int visibility) {
        mMic.setVisibility(visibility);
    }

    public void setMsgTextView(String text) {
        mMsgCount.setText(text);
    }

    public void setMsgTextViewVisible(int visibility) {
        // Controls only the count badge; the message button's visibility is set separately by
        // setMsgViewVisible.
        mMsgCount.setVisibility(visibility);
    }

    public void setMsgViewVisible(int visibility) {
        mMsg.setVisibility(visibility);
    }

    public void setCustomVisibility(int visibility) {
        mCustom.setVisibility(visibility);
    }

    /** action is the custom entry's type as a number, path its link. */
    public void setCustomIcon(String action, String img, String path) {
        mCustomAction = action;
        mCustomPath = path;
        ImageLoader.loadImage(img, mCustom);
    }

    public interface OnClickListener {
        void onChat();

        void onGift();

        void onMac();

        void onSound();

        void onEmoji();

        void onMenu();

        void onMsg();

        void onCustom(int type, String linkUrl);
    }
}
