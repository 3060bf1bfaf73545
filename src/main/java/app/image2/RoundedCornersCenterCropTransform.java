package app.image2;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Preconditions;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 对 CenterCrop 的圆角扩展
 */
public final class RoundedCornersCenterCropTransform extends BitmapTransformation {
    /**
     * Fixed key bytes: the radius is appended to these in the cache key, so transforms with
     * different radii keep separate cached results.
     */
    public static final byte[] cacheKeyBytes = "com.oblenor.common.glide.RoundedCornersCenterCrop".getBytes(Key.CHARSET);
    public final int radius;

    public RoundedCornersCenterCropTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // Crop first so the corners are rounded on the final output size, not on the source
        // bitmap.
        Bitmap centerCropped = TransformationUtils.centerCrop(pool, bitmap, outWidth, outHeight);
        int radius = this.radius;
        // Rejects a radius of zero or less before any rounding work.
        Preconditions.checkArgument(radius > 0, "roundingRadius must be greater than 0.");
        return TransformationUtils.roundedCorners(pool, centerCropped, radius);
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest digest) {
        digest.update(cacheKeyBytes);
        digest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    @Override
    public final boolean equals(Object o) {
        // Equality and hash include radius as well, matching the cache key; instances with the
        // same radius count as the same transform.
        return o instanceof RoundedCornersCenterCropTransform
                && ((RoundedCornersCenterCropTransform) o).radius == radius;
    }

    @Override
    public final int hashCode() {
        return 31 * -74340501 + radius;
    }
}
