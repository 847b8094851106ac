// Stand-in for libpag's PAGImage (the renderer is not served): an image to put into an editable image layer.
package org.libpag;

import android.graphics.Bitmap;

public class PAGImage {
    private final Bitmap bitmap;

    private PAGImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static PAGImage FromBitmap(Bitmap bitmap) {
        return new PAGImage(bitmap);
    }
}
