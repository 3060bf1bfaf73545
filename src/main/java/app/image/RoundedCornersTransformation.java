/*
 * Glide bitmap transformation that cuts the centered region of the source matching the aspect
 * ratio of the requested output size, then draws it with independently rounded corners into a
 * bitmap from the shared pool. The crop keeps the source resolution, so the output bitmap has the
 * crop size, not outWidth by outHeight. The corner radii are given for the output size and are
 * multiplied by cropHeight/outHeight to match the crop. The radii also feed the disk cache key.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;


public final class RoundedCornersTransformation implements Transformation {

    /**
     * Glide's shared pool, fetched once at construction; it supplies the output bitmap and takes
     * it back when the returned resource is recycled.
     */
    public final BitmapPool bitmapPool;
    /**
     * Corner radii in the units of the requested output size; transform scales a local copy of
     * each by the crop-to-output ratio and leaves the fields unchanged.
     */
    public float topLeftRadius;
    public float bottomLeftRadius;
    public float topRightRadius;
    public float bottomRightRadius;

    /**
     * Writes the class name and the radii to the digest, so cache keys reflect the radii.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("RoundedCornersTransformation," + topLeftRadius + "," + bottomLeftRadius + "," + topRightRadius + "," + bottomRightRadius).getBytes(CHARSET));
    }

    public RoundedCornersTransformation(Context context, float topLeft, float bottomLeft, float topRight, float bottomRight) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.topLeftRadius = topLeft;
        this.bottomLeftRadius = bottomLeft;
        this.topRightRadius = topRight;
        this.bottomRightRadius = bottomRight;
    }

    @Override
    public final Resource transform(Context glideContext, Resource resource, int outWidth, int outHeight) {
        // Crop size in source pixels: its aspect ratio follows outWidth:outHeight, and the
        // fallback branches keep it inside the source.
        int cropWidth;
        int cropHeight;
        Bitmap bitmap = (Bitmap) resource.get();
        // Crop the source to the aspect ratio of the requested size.
        if (outWidth > outHeight) {
            // Landscape target: keep the full source width and set height = width *
            // outHeight/outWidth. Example: output 200x100 with source 1000x800 gives height 500,
            // so the crop is 1000x500.
            int scaledHeight = (int) ((((float) outHeight) / ((float) outWidth)) * ((float) bitmap.getWidth()));
            // The crop would be taller than the source, so keep the full source height and derive
            // the width instead. Example: output 200x100 with source 300x100 gives 150 > 100, so
            // the crop becomes 200x100.
            if (scaledHeight > bitmap.getHeight()) {
                scaledHeight = bitmap.getHeight();
                cropWidth = (int) ((((float) outWidth) / ((float) outHeight)) * ((float) bitmap.getHeight()));
                cropHeight = scaledHeight;
            } else {
                cropHeight = scaledHeight;
                cropWidth = bitmap.getWidth();
            }
        } else if (outWidth < outHeight) {
            // Portrait target mirrors the landscape case: keep the full source height and set
            // width = height * outWidth/outHeight, falling back to the full width when that
            // overflows.
            int scaledWidth = (int) ((((float) outWidth) / ((float) outHeight)) * ((float) bitmap.getHeight()));
            if (scaledWidth > bitmap.getWidth()) {
                scaledWidth = bitmap.getWidth();
                cropWidth = scaledWidth;
                cropHeight = (int) ((((float) outHeight) / ((float) outWidth)) * ((float) bitmap.getWidth()));
            } else {
                cropWidth = scaledWidth;
                cropHeight = bitmap.getHeight();
            }
        } else {
            // Square target uses the shorter source side for both sides.
            cropWidth = Math.min(bitmap.getWidth(), bitmap.getHeight());
            cropHeight = cropWidth;
        }
        // Scale the corner radii to the cropped size.
        float scale = ((float) cropHeight) / ((float) outHeight);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        BitmapPool bitmapPool = this.bitmapPool;
        // Reuses a pooled ARGB_8888 bitmap of exactly the crop size when one is available;
        // otherwise it allocates a new one.
        Bitmap output = bitmapPool.get(cropWidth, cropHeight, config);
        if (output == null) {
            output = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        BitmapShader bitmapShader = new BitmapShader(bitmap, tileMode, tileMode);
        // Offsets that center the crop in the source; the shader is shifted by their negatives so
        // the source pixel at (width, height) lands at the output origin. Example: source 1000x800
        // with crop 1000x500 gives offsets 0 and 150.
        int width = (bitmap.getWidth() - cropWidth) / 2;
        int height = (bitmap.getHeight() - cropHeight) / 2;
        if (!(width == 0 && height == 0)) {
            Matrix matrix = new Matrix();
            matrix.setTranslate((float) (-width), (float) (-height));
            bitmapShader.setLocalMatrix(matrix);
        }
        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight());
        // Example: a 200x100 output with crop height 500 gives scale 5, so a radius of 10 becomes
        // 50 source pixels.
        float topLeft = this.topLeftRadius * scale;
        float bottomLeft = this.bottomLeftRadius * scale;
        float bottomRight = this.bottomRightRadius * scale;
        float topRight = this.topRightRadius * scale;
        // addRoundRect reads x,y radius pairs clockwise from top-left (top-left, top-right,
        // bottom-right, bottom-left), so each corner is circular.
        float[] fArr = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        Path path = new Path();
        path.addRoundRect(rectF, fArr, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // Wraps the output for Glide; recycling the resource returns the bitmap to the same pool.
        return BitmapResource.obtain(output, bitmapPool);
    }
}
