/*
 * Shows each gift from AudioGiftDialogFragment.withGifts as a row with a number field. On save, it
 * sends the chosen gift ids and counts to the server as two comma-joined strings in matching
 * order. mGifts and mCounts are filled together, so index i in one list matches index i in the
 * other. When the server replies, the dialog closes and the callback, if not null, receives the
 * reply.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aidu.chat.app.R;

import java.util.ArrayList;
import java.util.List;

import api.RoomDialogService;
import api.ServiceFactory;
import callback.DataCallback;
import cn.calrorix.hh.base.net.model.GiftEntity;
import cn.calrorix.hh.base.net.model.GiftListConfigEntity;

/**
 * The host sets the room's present list: a wanted count for each gift (empty or 0 leaves it out),
 * saved to the server; the callback, when given, gets the number of gifts in the saved list.
 */
public class GiftListSetDialog extends RowsDialog {
    private final List<GiftEntity> mGifts = new ArrayList<>();
    private final List<EditText> mCounts = new ArrayList<>();

    public GiftListSetDialog(Context context, String roomId, DataCallback<Integer> callback, GiftListConfigEntity config) {
        super(context, R.layout.dialog_gift_list_set);
        ((TextView) findViewById(R.id.tv_title)).setText(context.getString(R.string.dlgb_present_title, config.getRoomHostPresentListCount()));
        AudioGiftDialogFragment.withGifts(context, gifts -> {
            for (GiftEntity gift : gifts) {
                LinearLayout row = new LinearLayout(context);
                // addRow appends the text view to mRows, so it is removed again and placed inside
                // the horizontal row next to the count field.
                TextView name = addRow(gift.getGiftName());
                mRows.removeView(name);
                // A width of zero with weight 1 lets the name take whatever space the count field
                // leaves.
                row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                EditText count = new EditText(context);
                count.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The field is sized to about four characters.
                count.setEms(4);
                row.addView(count);
                mRows.addView(row);
                mGifts.add(gift);
                mCounts.add(count);
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            List<String> ids = new ArrayList<>();
            List<String> counts = new ArrayList<>();
            // Example: gifts A, B and C with counts "2", "" and "0" give ids "A" and counts "2"; B
            // is empty and C is zero, so both are left out.
            for (int i = 0; i < mGifts.size(); i++) {
                String count = mCounts.get(i).getText().toString();
                // isEmpty is checked first so that parseInt never receives an empty string; digits
                // beyond the int range make parseInt throw NumberFormatException.
                if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
                    ids.add(mGifts.get(i).getGiftId());
                    counts.add(count);
                }
            }
            // If no gift is chosen, both joined strings are empty and the request is still sent.
            load(ServiceFactory.create(RoomDialogService.class).savePresentList(roomId, TextUtils.join(",", ids), TextUtils.join(",", counts)), size -> {
                dismiss();
                if (callback != null) callback.data(size);
            });
        });
    }
}
