/*
 * Process-wide map from an image URL string to a weakly held progress listener. It is also the
 * receiver that forwards each download update to the listener for its URL on the main thread.
 * OkHttpFetcher adds the entries. When a reference has been cleared, onProgress queues a task with
 * that URL on the main thread.
 */
package app.image2;

import com.oblenor.lib.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.executor.AppExecutors;
import app.net.callback.DownloadProgressListener;
import app.socket.DeferredTask;

import okhttp3.HttpUrl;

public final class ProgressListenerRegistry implements DownloadProgressListener {

    public volatile static ProgressListenerRegistry instance;

    /**
     * Keys are URL strings and values are WeakReferences, so an entry never keeps its listener
     * alive.
     */
    public final HashMap listeners;

    private ProgressListenerRegistry() {
        listeners = new HashMap();
    }

    /**
     * Double-checked locking on the volatile field creates the single instance lazily.
     */
    public static ProgressListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (ProgressListenerRegistry.class) {
                if (instance == null) {
                    instance = new ProgressListenerRegistry();
                }
            }
        }
        return instance;
    }

    @Override
    public void onProgress(HttpUrl url, long bytesWritten, long contentLength, boolean done) {
        DownloadProgressListener listener = null;
        String urlString = url.url().toString();
        // The lookup is skipped when the map is empty; with no listener found, the update is
        // dropped.
        if (!StringUtils.isEmpty(urlString) && !listeners.isEmpty()) {
            WeakReference weakRef = (WeakReference) listeners.get(urlString);
            if (weakRef != null) {
                listener = (DownloadProgressListener) weakRef.get();
                // The listener has been garbage-collected, so the URL goes to a main-thread task
                // and no notification is sent.
                if (listener == null && !StringUtils.isEmpty(urlString)) {
                    AppExecutors.getInstance().mainThread.execute(new DeferredTask(2, this, urlString));
                }
            }
        }
        if (listener != null) {
            AppExecutors.getInstance().mainThread.execute(new ProgressNotifier(url, bytesWritten, contentLength, done, listener));
        }
    }
}
