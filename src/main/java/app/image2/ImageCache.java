/*
 * Static holder for the app's single Glide disk-cache factory and the disk cache it builds. It
 * also has a helper that hands an existing local file and its URL to a disk-IO task.
 * getDiskCacheFactory creates the factory lazily, and DiskCacheBuilder.build fills diskCache.
 */
package app.image2;

import app.executor.AppExecutors;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.FileUtils;

import java.io.File;

public final class ImageCache {

    public static DiskCacheBuilder diskCacheFactory;
    public static com.bumptech.glide.load.engine.cache.DiskCache diskCache;

    private ImageCache() {}

    public static void cacheToDisk(String url, String path) {
        LogUtil.d("cacheToDisc url:{} file:{}", url, path);
        File file = new File(path);
        LogUtil.d("cacheToDisc url:{} file:{}", url, file);
        // Missing files are only logged; no task is queued for them.
        if (FileUtils.isFileExists(file)) {
            AppExecutors.getInstance().diskIO.execute(new DownloadOrOpenTask(file, url));
        } else {
            LogUtil.d("cacheToDisc no exist file:{} url:{}", file, url);
        }
    }

    public static com.bumptech.glide.load.engine.cache.DiskCache.Factory getDiskCacheFactory() {
        LogUtil.d("getDiskCacheFactory :{}", diskCacheFactory);
        if (diskCacheFactory == null) {
            // Same double-checked pattern as DiskCacheBuilder.build, locking on this class.
            synchronized(ImageCache.class) {
                if (diskCacheFactory == null) {
                    // The size argument is 268435456, that is 256 × 1024 × 1024.
                    diskCacheFactory = new DiskCacheBuilder(new androidx.constraintlayout.core.state.FixedValueSource(8), 268435456L);
                }
            }
        }
        return diskCacheFactory;
    }
}
