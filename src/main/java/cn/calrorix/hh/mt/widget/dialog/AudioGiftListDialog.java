/*
 * Lists the room's host presents, one row per gift as name, done count and target count, loaded
 * from the server; the title carries the list count from config. Edit closes this dialog and opens
 * GiftListSetDialog with the same room and config.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.aidu.chat.app.R;

import api.RoomDialogService;
import api.ServiceFactory;
import cn.calrorix.hh.base.net.model.GiftListConfigEntity;
import cn.calrorix.hh.base.net.model.GiftPresentEntity;

/**
 * The host's present list of the room, with how much of each gift was given; the host edits it
 * in GiftListSetDialog.
 */
public class AudioGiftListDialog extends RowsDialog {

    public AudioGiftListDialog(Context context, String roomId, GiftListConfigEntity config) {
        super(context, R.layout.dialog_audio_gift_list);
        ((TextView) findViewById(R.id.tv_title)).setText(context.getString(R.string.dlgb_present_title, config.getRoomHostPresentListCount()));
        findViewById(R.id.tv_edit).setOnClickListener(v -> {
            // Closed first so the editor replaces this list rather than opening over it.
            dismiss();
            new GiftListSetDialog(context, roomId, null, config).show();
        });
        // Rows are added in the order the server returns them.
        load(ServiceFactory.create(RoomDialogService.class).getPresentList(roomId), list -> {
            for (GiftPresentEntity e : list) {
                addRow(context.getString(R.string.dlgb_present_row, e.getGiftName(), e.getDoneCount(), e.getCount()));
            }
        });
    }
}
