/*
 * Shows a round's winner count in a formatted string and lists each winner's user name as a text
 * row.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aidu.chat.app.R;

import java.util.List;

import cn.calrorix.hh.base.net.model.UserEntity;

/**
 * The winners of a red-packet or lottery round: their count and names.
 */
public class WinningResultDialog extends Dialog {

    public WinningResultDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_winning_result);
    }

    public void setData(int winCount, List<UserEntity> list) {
        ((TextView) findViewById(R.id.tv_win_count)).setText(getContext().getString(R.string.dc_win_count, winCount));
        LinearLayout winners = findViewById(R.id.ll_winners);
        // Cleared first, so calling setData again on the same dialog replaces the names instead of
        // adding to them, and an empty list leaves no rows.
        winners.removeAllViews();
        for (UserEntity user : list) {
            TextView item = new TextView(getContext());
            item.setText(user.getUserName());
            item.setTextColor(getContext().getResources().getColor(R.color.dc_text));
            winners.addView(item);
        }
    }
}
