/*
 * Glide bitmap transformation that center-crops an image to the target size and then rounds each
 * corner with its own radius. The four radii define its identity. They feed the disk-cache key and
 * equals/hashCode, which Glide uses to find cached results, so two instances with the same radii
 * share cache entries.
 */
package app.image2;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners";
    /**
     * Fixed prefix mixed into the disk-cache key before the radii.
     */
    public static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);
    public final float topLeftRadius;
    public final float topRightRadius;
    public final float bottomRightRadius;
    public final float bottomLeftRadius;

    public RoundedCornersTransform(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Four 4-byte floats fill the 16-byte buffer in big-endian order. Reordering the radii
        // here would change every key and miss existing cache entries.
        byte[] radiiBytes = ByteBuffer.allocate(16).putFloat(this.topLeftRadius).putFloat(this.topRightRadius).putFloat(this.bottomRightRadius).putFloat(this.bottomLeftRadius).array();
        messageDigest.update(radiiBytes);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap inBitmap, int outWidth, int outHeight) {
        // Center-cropped before rounding, using the pool for bitmaps.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, inBitmap, outWidth, outHeight);
        // Radii are in pixels of the cropped bitmap, in the order top-left, top-right,
        // bottom-right, bottom-left.
        return TransformationUtils.roundedCorners(pool, bitmap, this.topLeftRadius, this.topRightRadius, this.bottomRightRadius, this.bottomLeftRadius);
    }

    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransform) {
            RoundedCornersTransform other = (RoundedCornersTransform)o;
            // Floats are compared exactly, so 4f and 4.0001f count as different transformations.
            return this.topLeftRadius == other.topLeftRadius && this.topRightRadius == other.topRightRadius && this.bottomRightRadius == other.bottomRightRadius && this.bottomLeftRadius == other.bottomLeftRadius;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Combines all four radii, so instances that are equal under equals above get the same
        // hash.
        return ((((Float.floatToIntBits(this.topLeftRadius) + 527) * 31 - 2013597734) * 31
                + Float.floatToIntBits(this.topRightRadius)) * 31
                + Float.floatToIntBits(this.bottomRightRadius)) * 31
                + Float.floatToIntBits(this.bottomLeftRadius);
    }
}
