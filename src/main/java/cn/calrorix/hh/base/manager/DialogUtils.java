/*
 * Static helpers that build MainDialog instances. createConfirmDialog and the seven-argument
 * showConfirmDialog pass every argument through. The four-argument showConfirmDialog, which
 * showConfirm forwards to, reads the title and button text from string resources, sets cancelable
 * and shows the dialog.
 */
package cn.calrorix.hh.base.manager;

import android.content.Context;

import com.aidu.chat.app.R;

import cn.calrorix.hh.base.dialog.MainDialog;

/**
 * Builds the app's confirm dialogs (MainDialog). The create/7-argument forms return the dialog for the caller to
 * show; the 4-argument forms show a one-button notice at once.
 */
public class DialogUtils {

    public static MainDialog createConfirmDialog(Context context, String title, String content, String confirmText,
                                                 MainDialog.DialogButtonListener confirm, String cancelText,
                                                 MainDialog.DialogButtonListener cancel) {
        return new MainDialog(context, title, content, confirmText, confirm, cancelText, cancel);
    }

    public static MainDialog showConfirmDialog(Context context, String title, String content, String confirmText,
                                               MainDialog.DialogButtonListener confirm, String cancelText,
                                               MainDialog.DialogButtonListener cancel) {
        // Does not call show; the caller gets the same unshown dialog that createConfirmDialog
        // returns.
        return createConfirmDialog(context, title, content, confirmText, confirm, cancelText, cancel);
    }

    public static void showConfirmDialog(Context context, String content, boolean cancelable,
                                         MainDialog.DialogButtonListener confirm) {
        // A null cancel text makes MainDialog hide the cancel button, so no click can reach the
        // null cancel listener.
        MainDialog dialog = new MainDialog(context, context.getString(R.string.hint), content,
                context.getString(R.string.ok), confirm, null, null);
        // With cancelable false, neither the back key nor a touch outside closes the dialog, so it
        // stays until the confirm listener dismisses it.
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void showConfirm(Context context, String content, boolean cancelable,
                                   MainDialog.DialogButtonListener confirm) {
        showConfirmDialog(context, content, cancelable, confirm);
    }
}
