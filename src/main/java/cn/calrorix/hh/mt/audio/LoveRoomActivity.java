package cn.calrorix.hh.mt.audio;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;

import com.aidu.chat.app.R;

import java.util.ArrayList;
import java.util.List;

import cn.calrorix.hh.base.net.model.LoveMathInfo;
import x.lib.toast.XToast;

/**
 * A room of its own type; it draws its seats as the voice room does. Its 爱心舞台 button (room_col_stage)
 * shows the love stage and the count of matched pairs, and a tap shows the pairs; a seat chosen in the
 * stage is marked.
 */
public class LoveRoomActivity extends AudioRoomActivity {
    private final SparseBooleanArray mChosenSeats = new SparseBooleanArray();
    private final List<String> mPairs = new ArrayList<>();

    @Override
    public void onLoveStage(int stage) {
        mLoveStage = stage;
        mPairs.clear();
        mChosenSeats.clear();
        mLoveStageButton.setVisibility(stage > 0 ? View.VISIBLE : View.GONE);
        mLoveStageButton.setColText(getString(R.string.love_stage, stage));
        mLoveStageButton.setColNumber(0);
        redrawSeats();
    }

    @Override
    public void onLoveMath(List<LoveMathInfo> entityList) {
        for (LoveMathInfo pair : entityList) mPairs.add(getString(R.string.love_pair, pair.getUserName(), pair.getMatchUserName()));
        mLoveStageButton.setColNumber(mPairs.size());
    }

    @Override
    public void onLoveChose(int stage, int seatNo) {
        mChosenSeats.put(seatNo, true);
        drawSeat(seatNo);
    }

    @Override
    protected String seatLine(int seatNo) {
        return mChosenSeats.get(seatNo) ? getString(R.string.love_chosen) : null;
    }

    @Override
    public void setLoveStage() {
        XToast.showToast(mPairs.isEmpty() ? getString(R.string.love_stage, mLoveStage) : TextUtils.join("\n", mPairs));
    }
}
