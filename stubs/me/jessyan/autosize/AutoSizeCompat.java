// Stand-in for AndroidAutoSize's me.jessyan.autosize.AutoSizeCompat (not served by any registry).
// The app declares no design size, so there is no density to convert: the call leaves Resources as they are.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {

    public static void autoConvertDensityOfGlobal(Resources resources) {
    }
}
