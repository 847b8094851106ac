/*
 * Builds the list in onCreate from the string array of share targets, one text row per entry, on
 * the background given to the constructor. Subclasses implement onClick, which receives the
 * 1-based position of the tapped row before the dialog dismisses.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.aidu.chat.app.R;

/**
 * Share-target picker on the given background: one entry per target, numbered from 1; a tap
 * hands the number to onClick and closes the dialog.
 */
public abstract class ShareDialog extends Dialog {
    private final int mBackground;

    public ShareDialog(Context context, @DrawableRes int background) {
        super(context);
        mBackground = background;
    }

    public abstract void onClick(int which);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        LinearLayout list = findViewById(R.id.ll_share);
        list.setBackgroundResource(mBackground);
        String[] targets = getContext().getResources().getStringArray(R.array.dc_share_targets);
        for (int i = 0; i < targets.length; i++) {
            // Copied on each pass into an effectively final local so the lambda can capture it.
            // The first target gives 1 and the third gives 3, so 0 never reaches onClick.
            int which = i + 1;
            TextView item = new TextView(getContext());
            item.setText(targets[i]);
            item.setTextColor(getContext().getResources().getColor(R.color.dc_text));
            item.setPadding(16, 16, 16, 16);
            item.setOnClickListener(v -> {
                onClick(which);
                dismiss();
            });
            list.addView(item);
        }
    }
}
