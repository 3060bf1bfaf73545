/*
 * Clears disk and memory caches, choosing the thread for each kind. onClearDisk does the disk work
 * directly only when off the main thread, and otherwise queues a ClearCacheTask on the pool.
 * onClearMemory does the reverse: it runs directly on the main thread and otherwise queues the
 * task.
 */
package app.events;

import android.content.Context;
import android.os.Environment;
import android.webkit.CookieManager;

import com.bumptech.glide.Glide;
import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.event.CacheEvent;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.FileUtils;
import com.oblenor.lib.utils.ThreadUtils;

import app.support.AppInfo;
import app.support.CacheManager;

public final class CacheEventHandler implements CacheEvent {

    @Override
    public void onClearDisk(Context context) {
        LogUtil.d("onClearDisk:{}", context);
        if (!ThreadUtils.isMainThread()) {
            LogUtil.d("realClearDisk async {}", context);
            realClearDisk(context);
        } else {
            LogUtil.d("realClearDisk main {}", context);
            AppInfo.getExecutors().poolExecutor.execute(new ClearCacheTask(CacheEventHandler.this, context, 0));
        }
    }

    @Override
    public void onClearMemory(Context context) {
        LogUtil.d("onClearMemory:{}", context);
        if (ThreadUtils.isMainThread()) {
            LogUtil.d("onClearMemory main {}", context);
            realClearMemory(context);
        } else {
            LogUtil.d("onClearMemory async {}", context);
            AppInfo.getExecutors().poolExecutor.execute(new ClearCacheTask(CacheEventHandler.this, context, 1));
        }
    }

    /**
     * Clears Glide's disk cache, the app disk cache, the internal cache dir, the external cache
     * dir when storage is mounted, and then all cookies. The first exception skips the remaining
     * steps and is only logged. The final UI post still runs after a failure, but only for a
     * BaseCompatActivity that is not finishing.
     */
    public static void realClearDisk(Context context) {
        LogUtil.d("realClearDisk:{}", context);
        try {
            Glide.get(ActivityRegistry.getApplication()).clearDiskCache();
            CacheManager.getDiskCache().clear();
            FileUtils.delete(ActivityRegistry.getApplication().getCacheDir());
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                FileUtils.delete(ActivityRegistry.getApplication().getExternalCacheDir());
            }
            // Both the synchronous call and the callback form are used; the callback only logs.
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().removeAllCookies(new CookieRemoveCallback());
        } catch (Exception e) {
            LogUtil.e(e);
        }
        if (context instanceof BaseCompatActivity && !((BaseCompatActivity) context).isFinishing()) {
            ((BaseCompatActivity) context).runOnUiThread(new androidx.constraintlayout.helper.widget.PostedAction(context, 11));
        }
    }

    /**
     * A failure in Glide's memory clear is logged, not thrown.
     */
    public static void realClearMemory(Context context) {
        LogUtil.d("realClearMemory:{}", context);
        try {
            Glide.get(ActivityRegistry.getApplication()).clearMemory();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
