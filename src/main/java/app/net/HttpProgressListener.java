/*
 * Receives download progress for a URL and forwards it unchanged to the shared
 * ProgressListenerRegistry instance, after first calling AppInfo.ensureApp().
 */
package app.net;

import app.net.callback.DownloadProgressListener;
import app.image2.ProgressListenerRegistry;
import app.support.AppInfo;

import okhttp3.HttpUrl;

public final class HttpProgressListener implements DownloadProgressListener {
  @Override
  public final void onProgress(HttpUrl httpUrl, long total, long totalBytes, boolean isDone) {
    AppInfo.ensureApp();
    ProgressListenerRegistry.getInstance()
        .onProgress(httpUrl, total, totalBytes, isDone);
  }
}
