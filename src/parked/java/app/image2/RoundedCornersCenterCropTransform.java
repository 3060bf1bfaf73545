package app.image2;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.f_2;
import com.bumptech.glide.load.resource.bitmap.t0_2;
import com.bumptech.glide.load.resource.bitmap.x0_2;

import java.security.MessageDigest;

/**
 * 对 CenterCrop 的圆角扩展
 */
public final class RoundedCornersCenterCropTransform extends f_2 {
    /**
     * Fixed key bytes: the radius is not mixed into the cache key, so transforms with different
     * radii share cached results.
     */
    public static final byte[] cacheKeyBytes = "com.oblenor.common.glide.RoundedCornersCenterCrop".getBytes(r.p_2.a);
    public final int radius;

    public RoundedCornersCenterCropTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public final Bitmap c(t.d_2 pool, Bitmap bitmap, int outWidth, int outHeight) {
        // Crop first so the corners are rounded on the final output size, not on the source
        // bitmap.
        Bitmap centerCropped = x0_2.b(pool, bitmap, outWidth, outHeight);
        int radius = this.radius;
        // Rejects a radius of zero or less before any rounding work.
        l0.p_2.a("roundingRadius must be greater than 0.", radius > 0);
        return x0_2.f(pool, centerCropped, new t0_2(radius));
    }

    @Override
    public final void b(MessageDigest digest) {
        digest.update(cacheKeyBytes);
    }

    @Override
    public final boolean equals(Object o) {
        // Equality and hash ignore radius as well, matching the fixed cache key; all instances
        // count as the same transform.
        return o instanceof RoundedCornersCenterCropTransform;
    }

    @Override
    public final int hashCode() {
        return -74340501;
    }
}
