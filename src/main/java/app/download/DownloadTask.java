/*
 * Receives one download's start, progress, success and error events and forwards each one to the
 * main thread. Each callback logs the event, wraps it together with this task in a runnable and
 * hands it to runOnMainThread. That method runs the runnable at once when already on the main
 * thread and posts it through the handler otherwise.
 */
package app.download;

import android.os.Handler;

import androidx.room.TaskDispatcher;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.CacheDiskUtils;
import com.oblenor.lib.utils.ThreadUtil;

import java.io.File;
import java.util.ArrayList;

import app.settings.feedback.DownloadRunnable;
import app.socket.DeferredTask;

import app.progress.ProgressListener;
import app.download.listener.ResultListener;

public final class DownloadTask implements ProgressListener, ResultListener {
    public final Handler handler;
    public final DownloadManager2 manager;
    /**
     * Non-null only when DownloadManager2 created the task for a request without its own
     * directory.
     */
    public final CacheDiskUtils diskCache;
    public final DownloadRequest request;
    public final ArrayList callbacks;
    public final ArrayList progressCallbacks;

    public DownloadTask(DownloadRequest request, Handler handler,
                        DownloadManager2 manager, CacheDiskUtils diskCache) {
        this.request = request;
        this.handler = handler;
        this.callbacks = new ArrayList();
        this.progressCallbacks = new ArrayList();
        this.manager = manager;
        this.diskCache = diskCache;
    }

    /**
     * With no handler the runnable falls back to running inline on the calling thread.
     */
    public void runOnMainThread(Runnable r) {
        if (ThreadUtil.isMainThread()) {
            r.run();
        } else if (handler != null) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    @Override
    public void onError(String url, Exception exception) {
        // The exception must be non-null, since its message is read for the log.
        LogUtil.e("url:{} exception:{}", url, exception.getMessage());
        runOnMainThread(new TaskDispatcher(this, url, exception,20));
    }

    @Override
    public void onProgress(String url, long receivedBytes, long totalBytes, int progress) {
        LogUtil.d("current:{} total:{} progress:{} url:{}", receivedBytes, totalBytes, progress, url);
        runOnMainThread(new DownloadRunnable(this, url, receivedBytes, totalBytes, progress, 1));
    }

    @Override
    public void onStart(String url) {
        LogUtil.d("url:{}", url);
        runOnMainThread(new DeferredTask(29, this, url));
    }

    @Override
    public void onSuccess(String url, File file) {
        // The file must be non-null, since its path is read for the log.
        LogUtil.d("url:{} file:{}", url, file.getAbsoluteFile());
        runOnMainThread(new TaskDispatcher(this, url, file, 19));
    }
}
