/*
 * getInstance builds every row up front and numbers each one from the current row count plus one.
 * Each row reads mCallback only when tapped, so setCallback may be called after getInstance.
 * setTitle and setCallback return the dialog for chaining.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.aidu.chat.app.R;

import java.util.List;

import callback.DataCallback;
import cn.calrorix.hh.base.net.model.ScoreEntity;

/**
 * The users who gave a seat its score; tapping one hands it to the callback.
 */
public class RoomScoreDialog extends RowsDialog {
    private DataCallback<ScoreEntity> mCallback;

    /**
     * Private, so rows are always built through getInstance.
     */
    private RoomScoreDialog(Context context) {
        super(context, R.layout.dialog_room_score);
    }

    public static RoomScoreDialog getInstance(Context context, List<ScoreEntity> list) {
        RoomScoreDialog dialog = new RoomScoreDialog(context);
        for (ScoreEntity e : list) {
            // Example: the third entity is added when two rows exist, so it is ranked 3.
            dialog.addRow(context.getString(R.string.dlgb_rank_row, dialog.mRows.getChildCount() + 1, e.getUserName(), e.getScore()))
                    .setOnClickListener(v -> dialog.mCallback.data(e));
        }
        return dialog;
    }

    public RoomScoreDialog setTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        return this;
    }

    public RoomScoreDialog setCallback(DataCallback<ScoreEntity> callback) {
        mCallback = callback;
        return this;
    }
}
