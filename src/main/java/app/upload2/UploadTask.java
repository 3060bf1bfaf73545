/*
 * Runs one upload request on AsyncTask's background thread and reports start, progress, success
 * and failure to an UploadObserver. The constructor checks the request file first: a missing file
 * fails the observer at once, cancels the UploadCall and leaves localPath empty. doInBackground
 * keeps any exception in error, so that onPostExecute can turn a null result into onFailure. After
 * that the task clears its observer and removes its own toString key from the UploadManager task
 * map. Progress values travel through the static reportProgress.
 */
package app.upload2;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import app.feedback.ui2.WebCallbackAdapter;

import callbacks.UploadObserver;
import callback.UploadProgressListener;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.uploader.UploadException;
import com.oblenor.lib.utils.ThreadUtils;

import transfer.UploadResult;

import upload.UploadCall;
import app.upload.UploadManager;
import upload.UploadRequestBase;

public final class UploadTask extends AsyncTask<Void, Long, UploadResult> {
    public final String localPath;
    public final UploadRequestBase request;
    public final Handler handler;
    public UploadProgressListener progressListener;
    public UploadObserver callback;
    public Exception error;

    public UploadTask(UploadRequestBase request, UploadCall call, UploadObserver callback, UploadProgressListener progressListener) {
        this.request = request;
        // handler is not assigned yet here, so this runs synchronously
        runOnMainThread(() -> {
            this.callback = callback;
            this.progressListener = progressListener;
        });
        // A null or missing file notifies the observer directly on the current thread and cancels
        // the call, but the task object is still built. Both branches assign localPath because it
        // is final.
        if (request.file == null || !request.file.exists()) {
            localPath = "";
            if (callback != null) {
                callback.onFailure("", new UploadException("file no exists"));
            }
            call.cancel();
        } else {
            this.localPath = request.file.getPath();
        }
        // The handler is created last, so runOnMainThread can post through it only after
        // construction, and only when it is called off the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs the task inline on the main thread and posts it to the main looper from other threads.
     * When no handler exists yet, as during construction, it falls back to running inline.
     */
    private void runOnMainThread(Runnable runnable) {
        if (ThreadUtils.isMainThread()) {
            runnable.run();
        } else if (handler != null) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public final UploadResult doInBackground(Void[] params) {
        try {
            // The cast assumes execute returns an UploadResult. If it does not, the
            // ClassCastException is caught below like any other failure.
            Object ret = request.execute();
            return (UploadResult) ret;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            // The exception is saved because onPostExecute receives only the null result.
            this.error = e;
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public final void onPostExecute(UploadResult response) {
        super.onPostExecute(response);
        LogUtil.d("onPostExecute:{}", response);
        if (response != null) {
            if (callback != null) {
                callback.onSuccess(localPath, response);
            }
        } else if (callback != null) {
            LogUtil.e(false, error, "upload response file", localPath);
            // An UploadException is passed on unchanged. Any other error is wrapped in a new
            // UploadException, including a null error when execute returned null without throwing.
            if (error instanceof UploadException) {
                callback.onFailure(localPath, (UploadException) error);
            } else {
                callback.onFailure(localPath, new UploadException(error));
            }
        }
        // Once the observer is cleared, later callbacks from this task go nowhere. Removal from
        // the task map is synchronized on the manager instance.
        callback = null;
        UploadManager manager = UploadManager.getInstance();
        String key = this.toString();
        synchronized (manager) {
            manager.tasks.remove(key);
        }
    }

    @Override
    public final void onProgressUpdate(Long[] values) {
        super.onProgressUpdate(values);
        // The values are read in the order reportProgress publishes them: current, total,
        // progress. An array with fewer than three elements throws.
        long current = values[0];
        long total = values[1];
        int progress = values[2].intValue();
        if (progressListener != null) {
            // progressListener must be a WebCallbackAdapter whose owner is an UploadTask, or these
            // casts throw ClassCastException.
            reportProgress((UploadTask) ((WebCallbackAdapter) progressListener).getOwner(), current, total, progress);
        }
    }

    /**
     * Publishes progress as three longs. For example, current 512, total 2048 and progress 25
     * become {512, 2048, 25}, which onProgressUpdate reads back in that order.
     */
    public static void reportProgress(UploadTask task, long current, long total, int progress){
        LogUtil.v("current:{} total:{} progress:{}", current, total, progress);
        task.publishProgress(current, total, (long) progress);
    }
}
