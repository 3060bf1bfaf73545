/*
 * Interface of four default no-op callbacks keyed by url: start, progress with current and total
 * counts, success with the file, and error with the exception.
 */
package app.download.listener;

import java.io.File;

/**
 * Callbacks of one download, by url. Each has no effect by default, so a listener overrides only
 * the ones it needs.
 */
public interface ResultListener {
    default void onStart(String url) {
    }

    default void onProgress(String url, long current, long total, int progress) {
    }

    default void onSuccess(String url, File file) {
    }

    default void onError(String url, Exception e) {
    }
}
