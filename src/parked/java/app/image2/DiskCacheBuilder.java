package app.image2;

import com.oblenor.lib.log.LogUtil;

/**
 * Disk cache factory that builds one shared cache and stores it in ImageCache.
 */
public final class DiskCacheBuilder extends u.k_2 {
    public DiskCacheBuilder(u.j_2 factory, long diskCacheSize) {
        super(factory, diskCacheSize);
    }

    @Override
    public u.c_2 build() {
        LogUtil.d("build DiskCache :{}", ImageCache.diskCache);
        // Double-checked so concurrent callers all get the same cache instance, not separate
        // caches on one directory.
        if (ImageCache.diskCache == null) {
            synchronized (u.k_2.class) {
                if (ImageCache.diskCache == null) {
                    ImageCache.diskCache = super.build();
                    LogUtil.d("sDiskCache init:{}", ImageCache.diskCache);
                }
            }
        }
        return ImageCache.diskCache;
    }
}
