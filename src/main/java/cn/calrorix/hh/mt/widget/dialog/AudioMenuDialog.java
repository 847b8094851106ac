/*
 * The menu copies the caller's tabs and appends fixed entries in the constructor; onCreate turns
 * each into a CheckedTextView tagged with its tab id. The state setters find an item by that tag,
 * and because setState calls create() first, they work before the dialog is shown. Taps go to
 * onClick with the tab id; the subclass decides what each id does.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.aidu.chat.app.R;

import java.util.ArrayList;
import java.util.List;

import cn.calrorix.hh.base.net.model.RoomMenuTab;
import cn.calrorix.hh.base.utils.PrefsUtils;
import config.AppConfigHolder;

/**
 * The room menu: one labelled entry per tab the room gives, then the menu's own entries for every
 * role (music, speaker, gift animations, message filter, quick words); a tab with a state (not -1)
 * shows it as a check mark, which the room keeps current through the state setters. A tap hands the
 * tab id to onClick; the gift animation entry flips the app's switch first, which the room applies.
 */
public abstract class AudioMenuDialog extends Dialog {
    /**
     * Appending to a copy leaves the caller's tab list untouched.
     */
    private final List<RoomMenuTab> mTabs;
    private LinearLayout mList;

    public AudioMenuDialog(Context context, List<RoomMenuTab> tabs) {
        super(context);
        mTabs = new ArrayList<>(tabs);
        // State -1 means no check mark; 0 and 1 mean unchecked and checked.
        mTabs.add(new RoomMenuTab(6, context.getString(R.string.menu_music), 0, -1));
        mTabs.add(new RoomMenuTab(21, context.getString(R.string.menu_speaker), 0, 0));
        mTabs.add(new RoomMenuTab(22, context.getString(R.string.menu_gift_anim), 0, 0));
        // The filter entry starts from the saved preference: true gives state 1, checked.
        mTabs.add(new RoomMenuTab(24, context.getString(R.string.menu_filter), 0,
                (boolean) PrefsUtils.get(context, "IS_FILLTER_MESSAGE", false) ? 1 : 0));
        mTabs.add(new RoomMenuTab(32, context.getString(R.string.dialogs_quick_word_title), 0, -1));
    }

    public abstract void onClick(int id);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_audio_menu);
        mList = findViewById(R.id.ll_menu);
        TypedValue check = new TypedValue();
        // The theme's multiple-choice indicator is used as the check mark of every entry that has
        // a state.
        getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, check, true);
        for (RoomMenuTab tab : mTabs) {
            CheckedTextView item = new CheckedTextView(getContext());
            item.setId(R.id.tv_menu_tab);
            // The id is stored as a boxed Integer; findViewWithTag compares with equals, so
            // setState's boxed id matches it.
            item.setTag(tab.getId());
            item.setText(tab.getTitle());
            item.setTextColor(getContext().getResources().getColor(R.color.dc_text));
            item.setCompoundDrawablesWithIntrinsicBounds(tab.getIcon(), 0, 0, 0);
            item.setPadding(16, 16, 16, 16);
            if (tab.getState() != -1) {
                item.setCheckMarkDrawable(check.resourceId);
                item.setChecked(tab.getState() == 1);
            }
            item.setOnClickListener(v -> {
                // The global switch is flipped and its new value shown on the check mark before
                // onClick runs.
                if (tab.getId() == 22) setGiftAnimState(AppConfigHolder.giftAnimEnabled = !AppConfigHolder.giftAnimEnabled);
                onClick(tab.getId());
            });
            mList.addView(item);
        }
    }

    private void setState(int id, boolean on) {
        // create() builds the views if onCreate has not run yet, so a setter called before show
        // still has mList to search.
        create();
        CheckedTextView item = mList.findViewWithTag(id);
        // An id the menu lacks is ignored, for example setPkRoomState when the room gave no tab
        // 18.
        if (item != null) item.setChecked(on);
    }

    public void setHeartValueState(boolean on) {
        setState(1, on);
    }

    public void setFreeMicState(boolean on) {
        setState(2, on);
    }

    public void setLockRoomState(boolean on) {
        setState(4, on);
    }

    public void setLockNoticeState(boolean on) {
        setState(5, on);
    }

    public void setPkRoomState(boolean on) {
        setState(18, on);
    }

    public void setSpeakerphone(boolean on) {
        setState(21, on);
    }

    public void setGiftAnimState(boolean on) {
        setState(22, on);
    }

    public void setMessageState(boolean on) {
        setState(24, on);
    }

    public void setOffLineState(boolean on) {
        setState(34, on);
    }
}
