/*
 * Decodes an image in two passes. The first reads only the bounds, from which a power-of-two
 * sample size is chosen. The second decodes the full image at that size.
 */
package com.app.slowmotion.videomaker.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files at a reduced size.
 */
public class BitmapLoader {

    /**
     * Decodes the image at path, halving its size while it stays at least width by height.
     * Null when the file is no image.
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For a 1000x800 image and 100x100, the sample size goes 2, 4, 8 and stops before 16 (62 <
        // 100). That decodes about 125x100, never smaller than asked.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
