package x.lib.utils;

import java.util.Locale;

/**
 * Time texts.
 */
public class XDateUtils {

    /** A duration in milliseconds as minutes and whole seconds, "mm:ss". */
    public static String formatSecond(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
