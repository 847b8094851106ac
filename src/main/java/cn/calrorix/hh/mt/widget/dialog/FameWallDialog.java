/*
 * Asks the server for a user's fame wall through RowsDialog.load and adds one text row per honour
 * string, in the order the server returns them.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.content.Context;

import com.aidu.chat.app.R;

import api.RoomDialogService;
import api.ServiceFactory;

/**
 * A user's fame wall: the honours the user holds.
 */
public class FameWallDialog extends RowsDialog {

    public FameWallDialog(Context context, String userId) {
        super(context, R.layout.dialog_fame_wall);
        // Rows are only appended, so an empty reply leaves the wall with no rows.
        load(ServiceFactory.create(RoomDialogService.class).getFameWall(userId), list -> {
            for (String fame : list) {
                addRow(fame);
            }
        });
    }
}
