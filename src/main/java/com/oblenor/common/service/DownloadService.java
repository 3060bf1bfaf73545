/*
 * Runs one file download at a time as a foreground service with a progress notification.
 * onStartCommand reads the url from the "key_uri" extra, builds a DownloadRequest aimed at the
 * app's download directory, and hands it to DownloadManager2 with this service as both progress
 * and result listener. onStart promotes the service to foreground, and onProgress refreshes the
 * notification and forwards progress to DownloadServiceEvent listeners. onError clears the current
 * task and stops the service. downloadTask and lastProgress are the state these callbacks share.
 */
package com.oblenor.common.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.download.DownloadManager2;
import app.download.DownloadRequest;
import app.support.AppContext;
import app.support.AppInfo;
import app.support.NotificationHelper;
import app.upload.FileTask;

import com.oblenor.app.App;
import com.oblenor.common.base.BaseService;
import com.oblenor.common.event.DownloadServiceEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.DeleteDialogListener;
import com.oblenor.lib.utils.FileUtils;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import java.io.File;

import app.progress.ProgressListener;
import app.download.listener.ResultListener;

/**
 * 功能描述: APP下载服务
 */
public class DownloadService extends BaseService implements ProgressListener, ResultListener {
    public final static int defaultProgress = 0;
    /**
     * Used both as the notification id and as the PendingIntent request code, so every update
     * replaces the same notification.
     */
    public static final int notificationId = 2000;
    /**
     * Non-null while a download is running; onStartCommand ignores new requests until onError sets
     * it back to null.
     */
    public DownloadRequest downloadTask = null;
    /**
     * Highest percentage shown so far; it starts at 0 and gates notification updates in
     * onProgress.
     */
    public int lastProgress = defaultProgress;
    /**
     * Holds the "key_data" extra of the current request, which is logged as md5.
     */
    public String downloadData = "";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start during a download keeps the running task and drops the new intent's url.
        if (downloadTask != null) {
            LogUtil.d("正在下载... {}", downloadTask.url);
            return super.onStartCommand(intent, flags, startId);
        }
        // A null intent or an empty url leaves nothing to download, so stopSelf is posted to the
        // pool executor instead of being called here.
        if (intent == null) {
            LogUtil.d("url = null");
            AppInfo.getExecutors().poolExecutor.execute(() -> {
                LogUtil.d("服务停止");
                stopSelf();
            });
            return super.onStartCommand(intent, flags, startId);
        }
        String url = intent.getStringExtra("key_uri"); // 获取下载地址
        String data = intent.getStringExtra("key_data");
        LogUtil.d("url:{}", url);
        if (StringUtils.isEmpty(url)) {
            LogUtil.d("url = null");
            AppInfo.getExecutors().poolExecutor.execute(() -> {
                LogUtil.d("服务停止");
                stopSelf();
            });
            return super.onStartCommand(intent, flags, startId);
        }
        LogUtil.d("url:{} md5:{}", url, data);
        // build DownloadRequest
        DownloadRequest request = new DownloadRequest();
        String downloadPath = "";
        if (ActivityRegistry.getApp() instanceof AppContext) {
            App app = (App) ActivityRegistry.getApp();
            // Sets the directory once: an empty downloadPath becomes the cache root plus a
            // .download folder, and a failure to create it is only logged.
            if (StringUtils.isEmpty(app.downloadPath)) {
                // 下载目录未设置时在根目录下创建 .download 目录
                app.downloadPath = android.support.v4.media.ConcatHelpers.appendTwo(new StringBuilder().append(app.getCacheRootPath()), File.separator, ".download");
                if (FileUtils.createOrExistsDir(app.downloadPath)) {
                    LogUtil.d("create success path:{}", app.downloadPath);
                } else {
                    LogUtil.e("create fail path:{}", app.downloadPath);
                }
            }
            LogUtil.d("getDownloadPath:{}", app.downloadPath);
            downloadPath = app.downloadPath;
        }
        request.directory = downloadPath; // 下载存放地址
        // Last path segment of the url, e.g. a/b/app.apk gives app.apk; a url with no slash gives
        // the whole url, since lastIndexOf returns -1 and adding 1 makes 0.
        request.urlHash = url != null ? url.substring(url.lastIndexOf("/") + 1) : "";
        request.url = url;// 下载地址
        request.tag = DeleteDialogListener.hash(url);
        // Recorded before the download starts, so a start command arriving during the download
        // hits the guard above.
        downloadTask = request;
        downloadData = data;
        DownloadManager2.getInstance().download(request, this, this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(String url) {
        LogUtil.d("url:{}", url);
        EventBus.get(DownloadServiceEvent.class).onStart(url);
        // The first notification uses lastProgress, which is 0 for a fresh service, and
        // startForeground keeps the service in the foreground while the download runs.
        NotificationCompat.Builder builder = buildProgressNotification(lastProgress);
        NotificationHelper.notifyWithBuilder(notificationId, builder);
        startForeground(notificationId, builder.build());
    }

    @Override
    public void onProgress(String url, long current, long total, int progress) {
        // Only strictly larger values pass, so reports of 5, 5, 6 produce two updates rather than
        // three, which limits notification posts.
        if (progress > lastProgress) {
            LogUtil.d("onProgress url:{} current:{} total:{} progress:{}", url, current, total, progress);
            EventBus.get(DownloadServiceEvent.class).onProgress(url, current, total, progress);
            NotificationCompat.Builder builder = buildProgressNotification(progress);
            NotificationHelper.postNotification(notificationId, builder.build());
            lastProgress = progress;
        }
    }

    @Override
    public void onSuccess(String url, File file) {
        // Success work is posted to the back handler with the url, this service and the downloaded
        // file.
        AppInfo.getBackHandler().post(new androidx.room.TaskDispatcher(10, url, this, file)); // 成功回调
    }

    @Override
    public void onError(String url, Exception e) {
        LogUtil.d("url:{} error:{}", url, e);
        AppInfo.getBackHandler().post(new FileTask(url, 1)); // 失败回调
        EventBus.get(DownloadServiceEvent.class).onError(url, e);
        downloadTask = null; // 置为空 可以下载别的
        // Ends the service; onDestroy then removes the foreground notification.
        stopSelf();
    }

    public NotificationCompat.Builder buildProgressNotification(int progress) {
        Intent intent = new Intent();
        int requestCode = notificationId;
        // Uses FLAG_IMMUTABLE from Android M onward and FLAG_UPDATE_CURRENT before it; the intent
        // carries no component or extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        Context context = ActivityRegistry.getApp();
        Resources resources = context.getResources();
        Bitmap largeIcon = BitmapFactory.decodeResource(resources, android.R.drawable.stat_sys_download);
        // Determinate bar with a maximum of 100, so progress is read as a percentage, e.g. 42
        // fills 42 percent.
        NotificationCompat.Builder builder = NotificationHelper.createDefaultBuilder(notificationId)
                .setContentIntent(contentIntent)
                .setContentTitle(StringUtils.getString(R.string.app_name, null))
                .setContentText(StringUtils.getString(R.string.downloading, null))
                .setWhen(System.currentTimeMillis())
                .setProgress(100, progress, false)
                .setDefaults(Notification.DEFAULT_LIGHTS)// 设置默认灯光
                .setLargeIcon(largeIcon)
                .setSmallIcon(android.R.drawable.stat_sys_download);
        // setDefaults here replaces the DEFAULT_LIGHTS value set above rather than adding to it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Android O 以下关闭震动和声音
            builder.setDefaults(8)
                    .setVibrate(new long[]{0L})
                    .setSound(null);
        }
        return builder;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the progress notification posted under notificationId.
        stopForeground(true);
        super.onDestroy();
    }
}
