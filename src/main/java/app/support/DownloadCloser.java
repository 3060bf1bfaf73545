/*
 * A Runnable, so the removal can be posted to a thread or handler. It asks DownloadManager to drop
 * the entry and logs how many it removed.
 */
package app.support;

import android.app.DownloadManager;
import android.content.Context;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;

/**
 * Removes a finished system download by its id (the stored app upgrade download), with its file and
 * notification. An id of 0 means nothing was stored.
 */
public final class DownloadCloser implements Runnable {

    private final long id;

    public DownloadCloser(long id) {
        this.id = id;
    }

    @Override
    public void run() {
        if (id == 0L) {
            return;
        }
        DownloadManager manager = (DownloadManager) ActivityRegistry.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null) {
            // remove returns how many downloads it removed. 0 means the id was already gone, and
            // that case is only logged.
            int removed = manager.remove(id);
            LogUtil.d("remove download:{} removed:{}", id, removed);
        }
    }
}
