package cn.calrorix.hh.mt.widget.dialog;

import android.content.Context;

import com.aidu.chat.app.R;

import api.RoomDialogService;
import api.ServiceFactory;
import cn.calrorix.hh.base.net.model.FlowerRankEntity;

/**
 * The flower rank of the rooms, by the value of the gifts each room received.
 */
public class FlowerRoomRankDialog extends RowsDialog {

    public FlowerRoomRankDialog(Context context) {
        super(context, R.layout.dialog_flower_room_rank);
        load(ServiceFactory.create(RoomDialogService.class).getFlowerRank(), list -> {
            for (FlowerRankEntity e : list) {
                addRow(context.getString(R.string.dlgb_rank_row, mRows.getChildCount() + 1, e.getRoomId(), e.getScore()));
            }
        });
    }
}
