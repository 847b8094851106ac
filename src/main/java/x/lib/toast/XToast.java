/*
 * Shows short toasts from a text or a string resource id on the application instance, so callers
 * need no activity.
 */
package x.lib.toast;

import android.widget.Toast;

import cn.calrorix.hh.base.BaseApp;

/**
 * Short toasts on the application context.
 */
public class XToast {

    public static void showToast(String msg) {
        Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(BaseApp.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
