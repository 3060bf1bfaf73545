/*
 * Base listener that makes onStart a no-op and redeclares onSuccess and onError abstract, so every
 * subclass must handle both outcomes.
 */
package app.download;

import java.io.File;

import app.progress.ProgressListener;

/**
 * A download's outcome: the file on success, the failure otherwise.
 */
public abstract class DownloadCallback implements ProgressListener {
    @Override
    public void onStart(String url) {
    }

    @Override
    public abstract void onSuccess(String url, File file);

    @Override
    public abstract void onError(String url, Exception e);
}
