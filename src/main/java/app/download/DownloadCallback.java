package app.download;

import java.io.File;

import app.download.listener.ResultListener;

/**
 * A download's outcome: the file on success, the failure otherwise.
 */
public abstract class DownloadCallback implements ResultListener {
    @Override
    public abstract void onSuccess(String url, File file);

    @Override
    public abstract void onError(String url, Exception e);
}
