/*
 * Builds a two-button dialog whose texts and listeners are stored by chained setters and applied
 * only when onCreate runs, so a setter called after the views are built does not change them.
 * onCreate fills each of the four views through text(). text() keeps the layout's own text when no
 * value was set, and hides a view whose text ends up empty. Each button passes this dialog to its
 * listener, and both listeners start as dismiss.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aidu.chat.app.R;

/**
 * The room's two-button confirm dialog: title, content and a cancel and a confirm button, each
 * handing this dialog to its listener. Cancel without a listener just closes it; empty texts hide.
 */
public class ServeWheatDialog extends Dialog {
    public interface OnClickListener {
        void onClick(ServeWheatDialog dialog);
    }

    /**
     * Both defaults dismiss, so a button with no listener set still closes the dialog. A listener
     * set later replaces this default and must call dismiss itself if the dialog should close.
     */
    private OnClickListener mCancel = Dialog::dismiss;
    private OnClickListener mConfirm = Dialog::dismiss;
    private String mTitle, mContent, mCancelText, mConfirmText;

    public ServeWheatDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_serve_wheat);
        text(R.id.serve_wheat_title, mTitle);
        text(R.id.serve_wheat_content, mContent);
        text(R.id.serve_wheat_cancel, mCancelText).setOnClickListener(v -> mCancel.onClick(this));
        text(R.id.serve_wheat_confirm, mConfirmText).setOnClickListener(v -> mConfirm.onClick(this));
    }

    /**
     * A null value keeps the layout's own text. An empty string is set and then hides the view,
     * and so does an empty layout text.
     */
    private TextView text(int id, String value) {
        TextView view = findViewById(id);
        if (value != null) view.setText(value);
        if (TextUtils.isEmpty(view.getText())) view.setVisibility(View.GONE);
        return view;
    }

    public ServeWheatDialog setCancelClickListener(OnClickListener listener) {
        mCancel = listener;
        return this;
    }

    public ServeWheatDialog setConfirmClickListener(OnClickListener listener) {
        mConfirm = listener;
        return this;
    }

    public ServeWheatDialog setCancelText(String text) {
        mCancelText = text;
        return this;
    }

    public ServeWheatDialog setConfirmText(String text) {
        mConfirmText = text;
        return this;
    }

    public ServeWheatDialog setTitleText(String text) {
        mTitle = text;
        return this;
    }

    public ServeWheatDialog setContentText(String text) {
        mContent = text;
        return this;
    }
}
