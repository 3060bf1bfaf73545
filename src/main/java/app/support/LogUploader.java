/*
 * Uploads up to five non-empty log files from the log directory as one chain of requests, and does
 * nothing when AppInfo.isSpecialEnvironment() is true. With a non-empty prefixMark, only file
 * names containing it are considered. The shared LogUploadApi makes the request for the first
 * file, and each later file is chained through flatMap with UploadLogCallback. The files are
 * therefore sent one after another, and an error in one request ends the chain before the rest are
 * sent.
 */
package app.support;

import app.network.DefaultObserver;
import app.upload.KotlinFunctionAdapter;
import app.upload.LogUploadApi;
import app.upload.UploadLogCallback;

import com.oblenor.lib.utils.DefaultFileFilter;
import com.oblenor.lib.utils.FileUtils;
import com.oblenor.lib.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public final class LogUploader {

    public static void uploadLogs(String prefixMark) {
        if (AppInfo.isSpecialEnvironment()) {
            return;
        }


        //列出日志目录下的文件。
        ArrayList<File> logFiles = FileUtils.listFilesInDirWithFilter(FileUtils.getFileByPath(AppInfo.getLogFilePath()), new DefaultFileFilter(), false);
        LinkedList<String> logPaths = new LinkedList();
        if (logFiles == null || logFiles.isEmpty()) {
            return;
        } else if (!StringUtils.isEmpty(prefixMark)) {
            // The count includes empty files, so five matching files of which two are empty give
            // only three uploads, and a sixth match is never examined. The file order is whatever
            // listFilesInDirWithFilter returns.
            int uploadCount = 0, maxUploadCount = 5;
            for (File f : logFiles) {
                if (!f.getName().contains(prefixMark)) {
                    continue;
                } else if (uploadCount < maxUploadCount) {
                    uploadCount++;
                    if (f.length() > 0) {
                        logPaths.add(f.getPath());
                    }
                } else {
                    break;
                }
            }
        } else {
            // Same cap without filtering: the first five files are counted, and the empty ones
            // among them are skipped.
            int uploadCount = 0, maxUploadCount = 5;
            for (File f : logFiles) {
                if (uploadCount < maxUploadCount) {
                    uploadCount++;
                    if (f.length() > 0) {
                        logPaths.add(f.getPath());
                    }
                } else {
                    break;
                }
            }
        }

        if (logPaths == null || logPaths.isEmpty()) {
            return;
        } else {
            //把本地存储的log文件依次串联上传。
            if (!StringUtils.isEmpty(uploader.getLoggerService())) {
                io.reactivex.Observable observable = null;
                for (String path : logPaths) {
                    // The first path starts the chain; each later path is appended after it.
                    if (observable == null) {
                        observable = uploader.uploadLogFile(path);
                        continue;
                    }
                    observable = observable.flatMap(new KotlinFunctionAdapter(0, (kotlin.jvm.functions.Function1) new UploadLogCallback(uploader, path)));
                }
                if (observable != null) {
                    // No request runs until this subscribe; without it the chain built above would
                    // stay idle.
                    observable.subscribe(new DefaultObserver<Object>());
                }
            }
        }
    }

    /**
     * Initialised when the class loads, so it exists before uploadLogs can run.
     */
    public static final LogUploadApi uploader = new LogUploadApi();
}
