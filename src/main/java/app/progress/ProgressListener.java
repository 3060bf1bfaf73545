/*
 * Callback set for one download keyed by URL; only onProgress has a default, so every listener
 * must handle start, success and error.
 */
package app.progress;

import java.io.File;

/**
 * Follows one download by its URL: start, progress in percent, the finished file or the error.
 */
public interface ProgressListener {

    void onStart(String url);

    /** Listeners that show no progress keep this default. */
    default void onProgress(String url, long receivedBytes, long totalBytes, int progress) {
    }

    void onSuccess(String url, File file);

    void onError(String url, Exception e);
}
