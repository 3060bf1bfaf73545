/*
 * Glide disk-cache factory whose build() creates the DiskCache once, stores it in
 * ImageCache.diskCache, and returns that same instance on every later call.
 */
package app.image2;

import com.oblenor.lib.log.LogUtil;

public final class DiskCacheBuilder extends com.bumptech.glide.load.engine.cache.DiskLruCacheFactory {
    public DiskCacheBuilder(com.bumptech.glide.load.engine.cache.DiskLruCacheFactory.CacheDirectoryGetter factory, long diskCacheSize) {
        super(factory, diskCacheSize);
    }

    @Override
    public com.bumptech.glide.load.engine.cache.DiskCache build() {
        LogUtil.d("build DiskCache :{}", ImageCache.diskCache);
        // Double-checked: the unlocked test skips locking once the cache exists, and the locked
        // test stops two threads from each building one.
        if (ImageCache.diskCache == null) {
            synchronized (com.bumptech.glide.load.engine.cache.DiskLruCacheFactory.class) {
                if (ImageCache.diskCache == null) {
                    ImageCache.diskCache = super.build();
                    LogUtil.d("sDiskCache init:{}", ImageCache.diskCache);
                }
            }
        }
        return ImageCache.diskCache;
    }
}
