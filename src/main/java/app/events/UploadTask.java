/*
 * Runnable that a DeviceInfoUploader runs with a kind number. Kinds 0 and 1 each send one request,
 * with a URL built from a path by AppVersionRepository.buildUrl, and subscribe an observer built
 * with the uploader to the answer. Every other kind calls uploader.uploadDeviceInfoIfChanged
 * instead.
 */
package app.events;

import com.oblenor.common.entity.LauncherConfig;
import com.oblenor.common.entity.TimeSettings;
import com.oblenor.lib.log.LogUtil;

import network.HttpClient;
import app.upload.AppVersionRepository;

/**
 * DeviceInfoUploader's background work, by kind: 0 reads the launcher config (splash display time,
 * cat-mismatch flag), 1 syncs the clock with the server, 2 to 4 register this device (push token,
 * version, ROM) for the signed-in user.
 */
public final class UploadTask implements Runnable {
    public static final String LAUNCHER_CONFIG_PATH = "/mixer.ConfigApi/GetLauncherConfig";
    public static final String SYNC_TIME_PATH = "/mixer.Time/GetSyncInfo";

    public final DeviceInfoUploader uploader;
    public final int kind;

    public UploadTask(DeviceInfoUploader uploader, int kind) {
        this.uploader = uploader;
        this.kind = kind;
    }

    @Override
    public void run() {
        LogUtil.d("UploadTask kind:{}", kind);
        // A new repository is made on every run and is used here only to build the request URLs.
        AppVersionRepository repository = new AppVersionRepository();
        switch (kind) {
            case 0:
                // The answer is parsed as LauncherConfig and handed to a SplashShowTimeSubscriber
                // that holds the uploader.
                HttpClient.getInstance()
                        .request(repository.buildUrl(LAUNCHER_CONFIG_PATH), null, LauncherConfig.class, false)
                        .subscribe(new SplashShowTimeSubscriber(uploader));
                break;
            case 1:
                // The answer is parsed as TimeSettings and handed to a TimestampSyncSubscriber
                // that holds the uploader.
                HttpClient.getInstance()
                        .request(repository.buildUrl(SYNC_TIME_PATH), null, TimeSettings.class, false)
                        .subscribe(new TimestampSyncSubscriber(uploader));
                break;
            // Any kind other than 0 or 1 lands here, including values outside 2 to 4.
            default:
                uploader.uploadDeviceInfoIfChanged();
                break;
        }
    }
}
