/*
 * Sets the layout in the constructor; setData writes the entity's item name into the text view,
 * and the close button dismisses the dialog.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.aidu.chat.app.R;

import cn.calrorix.hh.base.net.model.LotteryGameEntity;

/**
 * The room's red-packet rain round: what it gives, and a close button.
 */
public class RoomRedEnRainDialog extends Dialog {

    public RoomRedEnRainDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_room_red_en_rain);
        findViewById(R.id.btn_red_rain_close).setOnClickListener(v -> dismiss());
    }

    public void setData(LotteryGameEntity entity) {
        ((TextView) findViewById(R.id.tv_red_rain_item)).setText(entity.getItemName());
    }
}
