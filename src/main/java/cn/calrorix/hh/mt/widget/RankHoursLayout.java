/*
 * A hidden overlay that lists hourly rank entries as tappable rows and forwards every tap to one
 * Callback: rows to onItemClick, the current-rank button to onCurRankClick, and any other tap on
 * the overlay to dismiss.
 */
package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aidu.chat.app.R;

import java.util.List;

import cn.calrorix.hh.base.net.model.HourRankEntity;

/**
 * The hourly rank panel: one row a room; a tap outside the panel closes it, a row enters its room, and the
 * current-rank button opens the full rank.
 */
public class RankHoursLayout extends FrameLayout {
    private final LinearLayout mList;
    private final View mCurRank;
    private Callback mCallback;

    public RankHoursLayout(Context context) {
        super(context);
        inflate(context, R.layout.layout_rank_hours, this);
        mList = findViewById(R.id.room_rank_hours_list);
        mCurRank = findViewById(R.id.room_rank_hours_cur);
        mCurRank.setOnClickListener(v -> mCallback.onCurRankClick());
        // Rows and the button take their own clicks, so this fires only for taps elsewhere on the
        // overlay; hiding the overlay again is left to the callback.
        setOnClickListener(v -> mCallback.dismiss());
        setVisibility(GONE);
    }

    public void setData(List<HourRankEntity> list) {
        // Rows are rebuilt from scratch on each call; an empty list leaves the panel without rows.
        mList.removeAllViews();
        for (HourRankEntity entity : list) {
            // Inflated against mList without attaching, so the row gets mList's layout params,
            // then added explicitly below.
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_rank_hours, mList, false);
            row.setText(getContext().getString(R.string.room_rank_hours_item, entity.getRankNo(), entity.getRoomId()));
            row.setOnClickListener(v -> mCallback.onItemClick(entity));
            mList.addView(row);
        }
    }

    public void showCurRank(boolean show) {
        mCurRank.setVisibility(show ? VISIBLE : GONE);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public interface Callback {
        void dismiss();

        void onItemClick(HourRankEntity entity);

        void onCurRankClick();
    }
}
