package cn.calrorix.hh.mt.widget.dialog;

import android.content.Context;

import com.aidu.chat.app.R;

import api.RoomDialogService;
import api.ServiceFactory;
import cn.calrorix.hh.base.net.model.ScoreEntity;

/**
 * The room's heart-value list: the users by the value of the gifts they received here.
 */
public class HeartRateListDialog extends RowsDialog {

    public HeartRateListDialog(Context context, String roomId) {
        super(context, R.layout.dialog_heart_rate_list);
        load(ServiceFactory.create(RoomDialogService.class).getHeartRank(roomId), list -> {
            for (ScoreEntity e : list) {
                addRow(context.getString(R.string.dlgb_rank_row, mRows.getChildCount() + 1, e.getUserName(), e.getScore()));
            }
        });
    }
}
