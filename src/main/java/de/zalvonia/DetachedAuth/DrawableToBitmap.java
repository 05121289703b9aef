/*
 * Renders a drawable onto a new ARGB_8888 bitmap sized to its intrinsic width and height.
 */
package de.zalvonia.DetachedAuth;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableToBitmap {

    /**
     * Draws the drawable into a new Bitmap of its intrinsic size.
     */
    public static Bitmap convert(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds equal the canvas, so the drawable fills the whole bitmap; an intrinsic size of -1
        // makes createBitmap throw.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
