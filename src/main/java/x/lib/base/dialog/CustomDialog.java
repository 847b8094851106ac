package x.lib.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The shared loading dialog: a spinner with an optional text. getInstance keeps one dialog per
 * context and makes a new one when asked for another context.
 */
public class CustomDialog extends Dialog {
    private static CustomDialog sDialog;

    private final Context owner;
    private final TextView textView;

    private CustomDialog(Context context) {
        super(context);
        owner = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        textView = new TextView(context);
        root.addView(textView);
        setContentView(root);
        setCancelable(false);
    }

    public static CustomDialog getInstance(Context context) {
        if (sDialog == null || sDialog.owner != context) {
            sDialog = new CustomDialog(context);
        }
        return sDialog;
    }

    /** A null or empty text hides the text line. */
    public CustomDialog setText(String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }
}
