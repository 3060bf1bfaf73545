/*
 * Unpacks a checksum-verified module archive into a folder named after its expected md5 under the
 * listener's base directory. It then queues MultiTaskRunnable on the serial executor with the
 * extracted files and the module's md5, name, version and emitter. An extraction that yields no
 * files, or an IOException, ends the stream through the listener's emitter instead.
 */
package app.upload;

import app.support.AppInfo;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.FileUtils;
import com.oblenor.lib.utils.ZipUtils;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class ModuleUnzipTask implements Runnable {
    public final File zipFile;
    public final DownloadListener task;

    public ModuleUnzipTask(DownloadListener task, File zipFile) {
        this.task = task;
        this.zipFile = zipFile;
    }

    @Override
    public void run() {
        DownloadListener task = this.task;
        String baseDir = task.baseDir;
        ObservableEmitter emitter = task.emitter;

        // For example, base directory "base" and md5 ab12 give base/ab12, so each distinct archive
        // gets its own folder.
        String destDir = baseDir + File.separator + task.md5;
        File outputFile = new File(destDir);
        FileUtils.ensureDirectory(outputFile);

        LogUtil.d("react native destDir:{}", outputFile.getAbsolutePath());
        try {
            ArrayList<File> files = ZipUtils.unzip(zipFile, outputFile);
            if (!files.isEmpty()) {
                LogUtil.d("react native file size:{}", files.size());

                AppInfo.getExecutors().serialExecutor.execute(new MultiTaskRunnable(files, task.md5, task.moduleName, task.version, task.emitter));
                // Returning here keeps the success path from also reaching the error report below.
                return;
            }

            LogUtil.d("react native file no found");
            Exception exception = new Exception("file no found");
            emitter.onError(exception);
        } catch (IOException e) {
            LogUtil.e("react native :{}", e);
            emitter.onError(e);
        }
    }
}
