package com.blankj.utilcode.util;

import android.content.Context;

import java.io.File;

import cn.calrorix.hh.base.BaseApp;

/**
 * Paths under the name the code calls: b() is the app's download folder, created if missing.
 */
public final class h_2 {

    public static String b() {
        Context app = BaseApp.getInstance();
        File root = app.getExternalFilesDir(null);
        File dir = new File(root != null ? root : app.getCacheDir(), "download");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
