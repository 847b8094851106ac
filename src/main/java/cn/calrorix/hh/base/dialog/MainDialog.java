package cn.calrorix.hh.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aidu.chat.app.R;

/**
 * The app's confirm dialog: a title, a content text and a confirm button, with a cancel button when it has a text.
 * Each button calls its listener with the dialog, which dismisses it when it wants to.
 */
public class MainDialog extends Dialog {

    public interface DialogButtonListener {
        void onClick(MainDialog dialog);
    }

    public MainDialog(Context context, String title, String content, String confirmText, DialogButtonListener confirm,
                      String cancelText, DialogButtonListener cancel) {
        super(context);
        setContentView(R.layout.dialog_main);
        TextView titleView = findViewById(R.id.main_dialog_title);
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.main_dialog_content)).setText(content);
        TextView confirmView = findViewById(R.id.main_dialog_confirm);
        confirmView.setText(confirmText);
        confirmView.setOnClickListener(v -> confirm.onClick(this));
        TextView cancelView = findViewById(R.id.main_dialog_cancel);
        cancelView.setText(cancelText);
        cancelView.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
        cancelView.setOnClickListener(v -> cancel.onClick(this));
    }
}
