/*
 * Downloads files over HTTP through a lazily created singleton. enqueue fills in any missing
 * client, url hash, directory and tag on the request. It then either builds a DownloadTask,
 * registers it in tasks under the tag and runs it on the executor, or, when a task with that tag
 * already exists, only attaches the new listeners to it. Requests without a directory share a disk
 * cache built under the app cache's download-files folder. getCachedPath and isCached query that
 * cache by hashing the url the same way.
 */
package app.download;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.AppContextUtil;
import com.oblenor.lib.utils.CacheDiskUtils;
import com.oblenor.lib.utils.DeleteDialogListener;
import com.oblenor.lib.utils.FileUtil;
import com.oblenor.lib.utils.ResourceUtil;

import device.dialog.UiTask;

import app.socket.DeferredTask;

import app.progress.ProgressListener;
import app.download.listener.ResultListener;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

// 文件下载
public final class DownloadManager2 {
    /**
     * Absolute path of download-files under the app's cache directory; getDiskCache builds its
     * cache over this folder.
     */
    public final String cacheDir;// 本地目录
    /**
     * Handler bound to the main looper, handed to each task enqueue creates so that task can post
     * its callbacks there.
     */
    public final Handler mainHandler;
    /**
     * Stays null until the first new task, then defaults to AsyncTask.THREAD_POOL_EXECUTOR;
     * because it is public, it can be set beforehand to run tasks elsewhere.
     */
    public Executor executor;// 线程池
    public CacheDiskUtils diskCache;
    public OkHttpClient client;
    /**
     * Tasks keyed by request tag; a second enqueue with the same tag reuses the entry instead of
     * starting another download.
     */
    public final HashMap tasks;// 下载任务列表

    private DownloadManager2() {
        mainHandler = new Handler(Looper.getMainLooper());
        File file = new File(AppContextUtil.getApp().getCacheDir(), "download-files");
        FileUtil.createDir(file);
        cacheDir = file.getAbsolutePath();
        tasks = new HashMap();
    }

    public static DownloadManager2 instance;

    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                // Checked again inside the lock, so a thread that waited on the lock does not
                // build a second instance.
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }

        return instance;
    }

    /**
     * 文件下载链接入队
     *
     * @param downloadRequest   DownloadRequest 下载请求参数 这里需要保证参数不会为 null
     * @param progressListener  ProgressListener 下载进度监听器
     * @param resultListener    ResultListener 下载完成监听器
     * @return #tag
     */
    public String enqueue(DownloadRequest downloadRequest, ProgressListener progressListener,
                          ResultListener resultListener) {
        // An empty url is only logged: no task is created and the caller gets an empty tag back.
        if (ResourceUtil.isEmpty(downloadRequest.url)) {
            LogUtil.e("error request:{}", downloadRequest);
            return "";
        }

        // One shared client is built lazily and given to every request that brings none of its
        // own.
        if (downloadRequest.client == null) {
            if (client == null) {
                client = new OkHttpClient().newBuilder().build();
            }
            downloadRequest.client = client;
        }

        // Defaults to the url's hash, the same key that getCachedPath and isCached look up.
        if (ResourceUtil.isEmpty(downloadRequest.urlHash)) {
            downloadRequest.urlHash = DeleteDialogListener.hash(downloadRequest.url);
        }

        boolean useDefaultDirectory = false;
        String directoryKey = "";
        // Without a directory the file goes into the disk cache's folder and directoryKey stays
        // empty, so that default folder never becomes part of the tag.
        if (ResourceUtil.isEmpty(downloadRequest.directory)) {
            useDefaultDirectory = true;
            downloadRequest.directory = getDiskCache().cacheDir.getAbsolutePath();
        } else {
            directoryKey += downloadRequest.directory;
        }

        if (ResourceUtil.isEmpty(downloadRequest.tag)) {
            downloadRequest.tag = DeleteDialogListener.hash(downloadRequest.url + directoryKey);
        }

        // A tag already in the map means this download was enqueued before, so the else branch
        // only adds the listeners to that task.
        DownloadTask task = (DownloadTask) this.tasks.get(downloadRequest.tag);
        if (task == null) {
            // Needed even when the request carried its own client, because the earlier branch only
            // runs for requests without one.
            if (this.client == null) {
                this.client = new OkHttpClient().newBuilder().build();
            }
            LogUtil.d("url:{} tag:{} client:{}", downloadRequest.url, downloadRequest.tag, this.client);

            // The disk cache is handed over only for default-directory requests; a task with a
            // caller-chosen directory gets null.
            DownloadTask newTask = new DownloadTask(downloadRequest, this.mainHandler, this,
                    useDefaultDirectory ? getDiskCache() : null);
            // Each non-null listener is wrapped with the task in a DeferredTask and passed through
            // runOnMainThread, which runs it inline on the main thread or posts it there
            // otherwise.
            if (progressListener != null) {
                newTask.runOnMainThread(new DeferredTask(26, newTask, progressListener));
            }
            if (resultListener != null) {
                newTask.runOnMainThread(new DeferredTask(27, newTask, resultListener));
            }

            // Registered before it is executed, so a later enqueue with the same tag finds this
            // task.
            this.tasks.put(downloadRequest.tag, newTask);
            if (this.executor == null) {
                this.executor = AsyncTask.THREAD_POOL_EXECUTOR;
            }

            // The download itself runs on the executor, off the calling thread, wrapped in a
            // UiTask.
            this.executor.execute(new UiTask(newTask, 19));
        } else {
            LogUtil.d("has task add listener {} {}", progressListener, resultListener);
            if (progressListener != null) {
                task.runOnMainThread(new DeferredTask(26, task, progressListener));
            }
            if (resultListener != null) {
                task.runOnMainThread(new DeferredTask(27, task, resultListener));
            }
        }

        return downloadRequest.tag;
    }

    /**
     * Same as enqueue: the first listener is told the start, the file or the error (the task hands
     * results to the listener enqueue takes first); the optional second one is enqueue's second.
     */
    public String download(DownloadRequest downloadRequest, ProgressListener listener,
                           ResultListener resultListener) {
        return enqueue(downloadRequest, listener, resultListener);
    }

    public CacheDiskUtils getDiskCache() {
        LogUtil.d("getCacheDiskUtils:{}", diskCache);

        // Built on the first call, over cacheDir; later calls return the same instance.
        if (this.diskCache == null) {
            diskCache = CacheDiskUtils.getInstance(new File(this.cacheDir), 67108864L, 256);
        }

        return this.diskCache;
    }

    @Nullable
    public String getCachedPath(String url) {
        // Returns null for an empty url; otherwise returns whatever path the disk cache holds
        // under the url's hash.
        if (!ResourceUtil.isEmpty(url)) {
            return getDiskCache().getFilePath(DeleteDialogListener.hash(url));
        }

        return null;
    }

    public boolean isCached(String url) {
        // True only when the url is non-empty and the disk cache reports a non-empty path for its
        // hash.
        return !ResourceUtil.isEmpty(url) &&
                !ResourceUtil.isEmpty(getDiskCache().getFilePath(DeleteDialogListener.hash(url)));
    }
}
