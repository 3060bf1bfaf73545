/*
 * Receives the outcome of a module archive download and checks it against an expected checksum. On
 * a match the archive is unpacked on the pool executor by ModuleUnzipTask, which reads this
 * listener's fields for its target directory, module details and emitter. On a checksum mismatch
 * or a download failure, the error goes to the shared emitter instead.
 */
package app.upload;

import app.support.AppInfo;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.FileUtils;
import java.io.File;
import app.download.DownloadCallback;
import io.reactivex.ObservableEmitter;

public final class DownloadListener extends DownloadCallback {
    public final String md5;
    public final String baseDir;
    public final String moduleName;
    public final int version;
    public final ObservableEmitter emitter;

    public DownloadListener(JsonMapMapper jsonMapMapper, String md5, String baseDir, String moduleName, int version, ObservableEmitter emitter) {
        this.md5 = md5;
        this.baseDir = baseDir;
        this.moduleName = moduleName;
        this.version = version;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String url, File file) {

        String absolutePath = file.getAbsolutePath();

        // The computed digest is lowercased before the comparison, so an expected md5 written with
        // uppercase hex letters never matches and always fails.
        String fileMd5 = FileUtils.md5(file).toLowerCase();
        LogUtil.d("react native 文件下载成功 url:{} file:{} md5:{}", url, absolutePath, fileMd5);
        if (md5.equals(fileMd5)) {
            // Unpacking is handed to the pool executor so it does not run on the download
            // callback's thread.
            AppInfo.getExecutors().poolExecutor.execute(new ModuleUnzipTask(this, file));
        } else {
            LogUtil.e("react native md5 error");
            Exception exception = new Exception("md5 error");
            emitter.onError(exception);
        }
    }

    @Override
    public void onError(String url, Exception e) {
        LogUtil.d("onError url:{} error:{}", url, e);
        emitter.onError(e);
    }
}
