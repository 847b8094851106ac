/*
 * The constructor inflates the card and wires the follow box and the gift wall row. setUserInfo
 * then adds the action buttons, and the other setters fill the text rows and make them visible.
 * Buttons are appended, so setUserInfo is meant to run once per dialog; a second call adds a
 * second set. Subclasses implement onClick and reach the seat and follow box through the protected
 * fields.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aidu.chat.app.R;

import java.util.ArrayList;
import java.util.List;

import cn.calrorix.hh.base.net.model.GiftEntity;
import cn.calrorix.hh.base.net.model.GiftPavilionEntity;
import cn.calrorix.hh.base.net.model.GuardEntity;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.net.model.UserEntity;
import cn.calrorix.hh.base.net.model.WishEntity;
import cn.calrorix.hh.base.utils.ImageLoader;

/**
 * The user card: the user's avatar, name, number, honours, guards, wishes and gift wall, and one
 * button per action the viewer may take on this user; a button hands its action's index to
 * onClick(int) (1 gift, 2 profile, 3 private chat, 4 follow, 5 seat up/down, 6 silence, 7 off the
 * queue, 8 kick, 9 leave the room, 10 seat mic, 11 report, 12 @, 13 seat timer, 14 and 18 gift wall,
 * 15 guards, 16 order, 17 wish, 19 lovers' home, 20 fame wall, 22 management).
 */
public abstract class AudioUserDialog extends Dialog {
    /**
     * Follow box, protected so the subclass can read or set it besides setFocus.
     */
    protected CompoundButton mFocus;
    /**
     * Seat of the shown user, null when they are not seated; set by setUserInfo.
     */
    protected SeatInfo mSeatInfo;
    /**
     * Last list given to setWishOpenedDetail; null until then.
     */
    private List<WishEntity> mWishInfo;

    public AudioUserDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_audio_user);
        mFocus = findViewById(R.id.audio_user_focus);
        // The follow box shows the current state; the result of the request changes it (setFocus).
        mFocus.setOnClickListener(v -> {
            // The click has already toggled the box, so toggling again puts back the old state
            // before the request starts.
            mFocus.toggle();
            onClick(4);
        });
        // The wall row reports 18, while the wall button in the actions reports 14.
        findViewById(R.id.audio_user_gift_wall).setOnClickListener(v -> onClick(18));
    }

    public abstract void onClick(int index);

    public void setUserInfo(SeatInfo seat, UserEntity user, int role, boolean hasCurrentRole, boolean isHost,
                            boolean isSuper, boolean isSelf, Integer configCharm, int roomType) {
        mSeatInfo = seat;
        ImageLoader.loadImage(user.getUserAvatar(), findViewById(R.id.audio_user_avatar));
        ((TextView) findViewById(R.id.audio_user_name)).setText(user.getUserName());
        ((TextView) findViewById(R.id.audio_user_no)).setText(getContext().getString(R.string.dialogs_user_no, user.getUserNo()));
        ViewGroup bottom = findViewById(R.id.audio_user_bottom);
        add(bottom, 1, R.string.dialogs_user_gift);
        add(bottom, 3, R.string.dialogs_user_chat);
        add(bottom, 12, R.string.dialogs_user_at);
        ViewGroup actions = findViewById(R.id.audio_user_actions);
        // Managing needs another user's card and role 2 or more, or super: role 2 on another card
        // gives true, while one's own card never does.
        boolean manage = !isSelf && (role >= 2 || isSuper);
        add(actions, 2, R.string.dialogs_user_profile);
        add(actions, 14, R.string.dialogs_user_gift_wall);
        add(actions, 15, R.string.dialogs_user_guard);
        add(actions, 17, R.string.dialogs_user_wish);
        add(actions, 20, R.string.dialogs_user_fame);
        if (user.getCoupleUserInfoVO() != null) add(actions, 19, R.string.dialogs_user_lovers);
        if (!isSelf) add(actions, 11, R.string.dialogs_user_report);
        // The order action appears only in room type 201.
        if (!isSelf && roomType == 201) add(actions, 16, R.string.dialogs_user_order);
        if (isSelf) add(actions, 9, R.string.dialogs_user_exit);
        // Index 5 is seat down for a seated user or seat up for an unseated one; since seat is
        // either null or not, only one of the two buttons is added.
        if (seat != null && (isSelf || manage)) add(actions, 5, R.string.dialogs_user_down_seat);
        if (manage) {
            if (seat == null) add(actions, 5, R.string.dialogs_user_up_seat);
            if (seat == null) add(actions, 7, R.string.dialogs_user_off_queue);
            // A disabled mic (1) gets the turn-on label, any other value the turn-off label.
            if (seat != null) add(actions, 10, seat.getMicDisabled() == 1 ? R.string.dialogs_user_mic_on : R.string.dialogs_user_mic_off);
            // A running countdown (above 0) gets the stop label.
            if (seat != null) add(actions, 13, seat.getCountDownSeconds() > 0 ? R.string.dialogs_user_timer_off : R.string.dialogs_user_timer);
            add(actions, 6, R.string.dialogs_user_silence);
            add(actions, 8, R.string.dialogs_user_kick);
            add(actions, 22, R.string.dialogs_user_manage);
        }
    }

    /**
     * Buttons are appended in call order; each reports the index it was added with.
     */
    private void add(ViewGroup group, int index, int label) {
        Button button = new Button(getContext());
        button.setId(R.id.audio_user_action);
        button.setText(label);
        button.setOnClickListener(v -> onClick(index));
        group.addView(button);
    }

    /** The follow, gift, chat and @ row is hidden on the whole-station card and on one's own card. */
    public void setBottomOperateVisible(boolean wholeStation, boolean isSelf) {
        findViewById(R.id.audio_user_bottom).setVisibility(wholeStation || isSelf ? View.GONE : View.VISIBLE);
    }

    public List<WishEntity> getWishInfo() {
        return mWishInfo;
    }

    public void setUserFame(List<String> fame) {
        show(R.id.audio_user_fame, getContext().getString(R.string.dialogs_user_fame_list, TextUtils.join(", ", fame)));
    }

    /** The wall row names the first gifts the user received. */
    public void setUserGiftWall(int type, GiftPavilionEntity entity) {
        List<String> gifts = new ArrayList<>();
        // Every entry of the list becomes "name xN", joined with commas.
        for (GiftEntity gift : entity.getList()) gifts.add(gift.getGiftName() + " x" + gift.getQuantity());
        show(R.id.audio_user_gift_wall, getContext().getString(R.string.dialogs_user_gift_wall_list, TextUtils.join(", ", gifts)));
    }

    /** How many gift kinds are lit of all kinds. */
    public void setGiftUserWallDetail(GiftPavilionEntity entity) {
        show(R.id.audio_user_gift_lit, getContext().getString(R.string.dialogs_user_gift_lit, entity.getLightCount(), entity.getTotalCount()));
    }

    public void setUserUserWatchRelation(int type, List<GuardEntity> guards) {
        // A null guard list counts as 0 guards.
        show(R.id.audio_user_guards, getContext().getString(R.string.dialogs_user_guards, guards == null ? 0 : guards.size()));
    }

    public void setWishOpenedDetail(List<WishEntity> wishes) {
        mWishInfo = wishes;
        List<String> rows = new ArrayList<>();
        // One line per wish: gift name, then current count over target count.
        for (WishEntity wish : wishes) rows.add(wish.getGiftName() + " " + wish.getCurrentNum() + "/" + wish.getGiftNum());
        show(R.id.audio_user_wishes, TextUtils.join("\n", rows));
    }

    public void setFocus(boolean focus) {
        mFocus.setChecked(focus);
    }

    /**
     * Sets the text and makes the row visible; until one of these setters runs, a row is shown as
     * the layout has it.
     */
    private void show(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }
}
