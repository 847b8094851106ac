// Stand-in for AndroidAutoSize's AutoSizeUtils (not served by any registry): dp to pixels with the display's
// density, rounded to the nearest pixel.
package me.jessyan.autosize.utils;

import android.content.Context;

public final class AutoSizeUtils {

    public static int dp2px(Context context, float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
