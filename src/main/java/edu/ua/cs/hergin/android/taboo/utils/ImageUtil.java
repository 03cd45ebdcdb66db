/*
 * Combines two bitmaps. The result is always ARGB_8888, and any part of the top bitmap beyond the
 * bottom's size is cut off because the canvas has exactly that size.
 */
package edu.ua.cs.hergin.android.taboo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ImageUtil {

    /**
     * Returns a new bitmap of the size of the first one, with the second drawn on top of it at the
     * top left corner.
     */
    public static Bitmap overlay(Bitmap bottom, Bitmap top) {
        Bitmap result = Bitmap.createBitmap(bottom.getWidth(), bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bottom, 0, 0, null);
        canvas.drawBitmap(top, 0, 0, null);
        return result;
    }
}
