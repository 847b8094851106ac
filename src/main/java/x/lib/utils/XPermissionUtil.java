package x.lib.utils;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Runtime permissions of an activity, asked through RxPermissions.
 */
public class XPermissionUtil {

    public static RxPermissions getRxPermission(Activity activity) {
        return new RxPermissions(activity);
    }
}
