/*
 * Hands out lazily created caches for the whole process. A general disk cache lives under
 * AppInfo.getFileCachePath() and the general memory cache uses the key "16". Per-user disk and
 * memory caches are rebuilt whenever UserSession's user id changes. The general caches use
 * double-checked locking on volatile fields, while the user getters compare the current id under
 * the class lock on every call. The MultiCache joins the user memory cache with the general disk
 * cache; it is built once and keeps the user memory cache returned at that moment. The remaining
 * getters delegate to these under other names.
 */
package app.support;

import com.oblenor.lib.utils.AppMemoryCache;
import com.oblenor.lib.utils.DiskCache;
import com.oblenor.lib.utils.MultiCache;

import java.io.File;
import java.util.HashMap;

import session.UserSession;

public final class CacheManager {

    /**
     * The general cache. The per-user cache is held in its own field and follows the current user.
     */
    public volatile static DiskCache diskCache;
    public volatile static AppMemoryCache memoryCache;

    /**
     * The user cache fields and their ids change together and are read and written only under the
     * CacheManager.class lock.
     */
    private static DiskCache userDiskCache;
    private static String userDiskCacheId;
    private static AppMemoryCache userMemoryCache;
    private static String userMemoryCacheId;

    private CacheManager(){
    }

    public static DiskCache getDiskCache(){
        if(diskCache == null){
            synchronized (CacheManager.class){
                if(diskCache == null){
                    // 256*1024*1024 evaluates to 268,435,456, which fits in an int; the same two
                    // size arguments are used for the per-user disk cache.
                    diskCache = DiskCache.getInstance(new File(AppInfo.getFileCachePath()), 256*1024*1024, 1024);
                }
            }
        }
        return diskCache;
    }

    /**
     * 用户级别的Cache
     */
    public static DiskCache getUserDiskCache(){
        // The id is read before taking the lock and compared as a string.
        String userId = String.valueOf(UserSession.getInstance().getUserId());
        synchronized (CacheManager.class){
            // A changed id builds a new cache. For example, switching from user "7" to user "9"
            // opens <cachePath>/9, and switching back calls getInstance again for the folder of
            // user 7.
            if(userDiskCache == null || !userId.equals(userDiskCacheId)){
                userDiskCache = DiskCache.getInstance(new File(AppInfo.getFileCachePath()+ File.separator +userId), 256*1024*1024, 1024);
                userDiskCacheId = userId;
            }
            return userDiskCache;
        }
    }


    public static AppMemoryCache getMemoryCache(){
        if(memoryCache == null){
            synchronized (CacheManager.class){
                if(memoryCache == null){
                    HashMap cacheMap = AppMemoryCache.cacheMap;
                    // The general memory cache uses the key "16".
                    memoryCache = AppMemoryCache.getInstance(String.valueOf(16));
                }
            }
        }
        return memoryCache;
    }

    public volatile static MultiCache multiCache;

    /**
     * 用户级别的Cache
     */
    public static MultiCache getMultiCache(){
        if(multiCache == null){
            synchronized (CacheManager.class){
                if (multiCache == null){
                    // This goes through getUserMemoryCache, so the MultiCache holds the cache of
                    // the user current at its first creation.
                    multiCache = MultiCache.getInstance(getUserMemoryCache(), getDiskCache());
                }
            }
        }
        return multiCache;
    }

    public static AppMemoryCache getUserMemoryCache(){
        String userId = String.valueOf(UserSession.getInstance().getUserId());
        synchronized (CacheManager.class){
            if(userMemoryCache == null || !userId.equals(userMemoryCacheId)){
                // Keyed by the user id string, in the same AppMemoryCache.getInstance namespace as
                // the general key "16".
                userMemoryCache = AppMemoryCache.getInstance(userId);
                userMemoryCacheId = userId;
            }
            return userMemoryCache;
        }
    }

    /** The memory cache, under the names other callers use. */
    public static AppMemoryCache getInstance(){
        return getMemoryCache();
    }

    public static AppMemoryCache getMemoryInstance(){
        return getMemoryCache();
    }

    public static AppMemoryCache getAppMemoryCache(){
        return getMemoryCache();
    }

    /**
     * This alias returns the per-user memory cache, not the general one.
     */
    public static AppMemoryCache getUserCache(){
        return getUserMemoryCache();
    }

    /** The disk cache, under the names other callers use. */
    public static DiskCache getDefault(){
        return getDiskCache();
    }

    public static DiskCache diskCache(){
        return getDiskCache();
    }

    public static DiskCache getDiskInstance(){
        return getDiskCache();
    }

    public static MultiCache getCache(){
        return getMultiCache();
    }
}
