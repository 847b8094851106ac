/*
 * Shows a user's name and avatar, then one row per received gift with its quantity, loaded from
 * the server for that user id.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.aidu.chat.app.R;

import api.RoomDialogService;
import api.ServiceFactory;
import cn.calrorix.hh.base.net.model.GiftEntity;
import cn.calrorix.hh.base.utils.ImageLoader;

/**
 * A user's gift pavilion (gift wall): each gift the user received and how many.
 */
public class AudioGiftPavilionDialog extends RowsDialog {

    public AudioGiftPavilionDialog(Context context, String name, String userId, String avatar) {
        super(context, R.layout.dialog_audio_gift_pavilion);
        ((TextView) findViewById(R.id.tv_title)).setText(context.getString(R.string.dlgb_pavilion_title, name));
        ImageLoader.loadImage(avatar, findViewById(R.id.iv_avatar));
        // Each gift in the result becomes one row, in the order returned.
        load(ServiceFactory.create(RoomDialogService.class).getGiftPavilion(userId), list -> {
            for (GiftEntity gift : list) {
                addRow(context.getString(R.string.dlgb_gift_count, gift.getGiftName(), gift.getQuantity()));
            }
        });
    }
}
