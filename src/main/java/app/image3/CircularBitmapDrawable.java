/*
 * Wraps a decoded bitmap as a Drawable that draws it unscaled at the canvas origin with dithering
 * and bitmap filtering on. Alpha and color filter go to the single shared Paint, and both the
 * intrinsic and the minimum size report the bitmap's pixel size.
 */
package app.image3;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public final class CircularBitmapDrawable extends Drawable {
    public final Bitmap bitmap;
    public final int width;
    public final int height;
    public final Paint paint;

    /**
     * The Resources argument is not used. A stream that BitmapFactory cannot decode gives a null
     * bitmap, which the other constructor turns into a 0×0 drawable.
     */
    public CircularBitmapDrawable(Resources res, InputStream input) {
        this(BitmapFactory.decodeStream(input));
    }

    public CircularBitmapDrawable(Bitmap data) {
        bitmap = data;
        // A null bitmap gives width and height 0, so size queries return 0 and do not throw.
        if (data != null) {
            width = data.getWidth();
            height = data.getHeight();
        } else {
            width = 0;
            height = 0;
        }
        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing is skipped when there is no bitmap or it has been recycled, because drawing a
        // recycled bitmap throws.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public int getOpacity() {
        // Always reports TRANSLUCENT, whether or not the bitmap has alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
