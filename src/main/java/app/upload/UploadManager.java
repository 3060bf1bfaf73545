/*
 * A single shared instance turns each UploadRequest into an UploadTask, records it under its
 * string form and starts it on AsyncTask's pool. The returned UploadCall is the same object given
 * to the task and to its request base.
 */
package app.upload;

import android.os.AsyncTask;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;

import java.util.HashMap;

import app.upload2.UploadTask;
import callbacks.UploadObserver;
import transfer.UploadRequest;
import upload.UploadCall;
import upload.UploadRequestBase;

/**
 * Starts uploads to the object store, each as an UploadTask on the shared pool, and keeps the
 * running ones until they report.
 */
public final class UploadManager {

    public static final UploadManager instance = new UploadManager();

    /** Running tasks by their toString(); a task removes itself when done. */
    public final HashMap<String, UploadTask> tasks = new HashMap<>();

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return instance;
    }

    public UploadCall upload(UploadRequest request, UploadObserver observer) {
        LogUtil.d("upload request:{}", request);
        UploadCall call = new UploadCall();
        UploadRequestBase base = new UploadRequestBase(ActivityRegistry.getApp(), request, call);
        UploadTask task = new UploadTask(base, call, observer, null);
        // tasks is a plain HashMap, so puts are made under the manager's monitor.
        synchronized (this) {
            tasks.put(task.toString(), task);
        }
        // THREAD_POOL_EXECUTOR lets several uploads run at once instead of waiting behind
        // AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return call;
    }
}
