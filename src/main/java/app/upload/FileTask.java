/*
 * Runnable that does one of two file chores, chosen by kind. Kind 0 deletes the file at path and
 * then calls AppInfo.ensureApp. Any other kind removes the path's entry from the disk cache, using
 * the key that PathUtils.toCacheKey builds from the path.
 */
package app.upload;

import app.support.AppInfo;
import app.support.CacheManager;
import com.oblenor.common.service.DownloadService;
import com.oblenor.lib.utils.FileUtils;
import com.oblenor.lib.utils.PathUtils;

public final class FileTask implements Runnable {
    public final String path;
    public final int kind;

    public FileTask(String path, int kind) {
        this.kind = kind;
        this.path = path;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                FileUtils.deleteFile(FileUtils.toFile(path));
                AppInfo.ensureApp();
                break;
            default:
                int notificationId = DownloadService.notificationId;
                CacheManager.getDiskCache().remove(PathUtils.toCacheKey(path));
        }
    }
}
