package cn.calrorix.hh.mt.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.aidu.chat.app.R;

import java.util.List;

import cn.calrorix.hh.base.net.model.RoomMenuTab;

/**
 * The room menu: one labelled entry per tab; a tab with a state (not -1) shows it as a check mark,
 * which the room keeps current through the state setters. A tap hands the tab id to onClick.
 */
public abstract class AudioMenuDialog extends Dialog {
    private final List<RoomMenuTab> mTabs;
    private LinearLayout mList;

    public AudioMenuDialog(Context context, List<RoomMenuTab> tabs) {
        super(context);
        mTabs = tabs;
    }

    public abstract void onClick(int id);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_audio_menu);
        mList = findViewById(R.id.ll_menu);
        TypedValue check = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, check, true);
        for (RoomMenuTab tab : mTabs) {
            CheckedTextView item = new CheckedTextView(getContext());
            item.setTag(tab.getId());
            item.setText(tab.getTitle());
            item.setTextColor(getContext().getResources().getColor(R.color.dc_text));
            item.setCompoundDrawablesWithIntrinsicBounds(tab.getIcon(), 0, 0, 0);
            item.setPadding(16, 16, 16, 16);
            if (tab.getState() != -1) {
                item.setCheckMarkDrawable(check.resourceId);
                item.setChecked(tab.getState() == 1);
            }
            item.setOnClickListener(v -> onClick(tab.getId()));
            mList.addView(item);
        }
    }

    private void setState(int id, boolean on) {
        create();
        CheckedTextView item = mList.findViewWithTag(id);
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
