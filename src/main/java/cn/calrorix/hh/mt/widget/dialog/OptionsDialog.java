/*
 * Subclasses implement option(int). Callers must set the title, its visibility and the data before
 * the dialog is first shown, because onCreate builds the title and rows once from those fields.
 * Each row shows String.valueOf of its item, so a list of any objects works. The setData methods
 * return the dialog for chaining.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.aidu.chat.app.R;

import java.util.Arrays;
import java.util.List;

/**
 * A list of options, one row each (the item's text); a tap closes the dialog and hands the row's
 * index to option(int).
 */
public abstract class OptionsDialog<T> extends Dialog {
    /**
     * A value of 0 keeps the layout's own background.
     */
    private final int mBackground;
    private boolean mTitleVisible = true;
    private String mTitle;
    /**
     * Must be set before the first show, because onCreate loops over it.
     */
    private List<?> mData;

    public OptionsDialog(Context context, @DrawableRes int background) {
        super(context);
        mBackground = background;
    }

    public OptionsDialog(Context context) {
        this(context, 0);
    }

    public abstract void option(int index);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_options);
        LinearLayout list = findViewById(R.id.options_list);
        if (mBackground != 0) list.setBackgroundResource(mBackground);
        TextView title = findViewById(R.id.options_title);
        title.setText(mTitle);
        // The title is hidden when turned off or when no title was set.
        title.setVisibility(mTitleVisible && mTitle != null ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mData.size(); i++) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.dialog_options_item, list, false);
            // String.valueOf turns a null item into the text "null".
            row.setText(String.valueOf(mData.get(i)));
            // A final copy of the loop index is kept for the lambda, so each row reports its own
            // position.
            int index = i;
            row.setOnClickListener(v -> {
                // The dialog closes before option runs.
                dismiss();
                option(index);
            });
            list.addView(row);
        }
    }

    public void setTitleVisibility(boolean visible) {
        mTitleVisible = visible;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public OptionsDialog<T> setData(String... items) {
        // Arrays.asList wraps the varargs array as a fixed-size list.
        return setData(Arrays.asList(items));
    }

    public OptionsDialog<T> setData(List<?> items) {
        mData = items;
        return this;
    }
}
