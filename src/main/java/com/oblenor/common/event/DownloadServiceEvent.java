/*
 * Declares download lifecycle callbacks keyed by URL: start, cancel, success with the file, error
 * with the exception, and progress with sizes and a progress value.
 */
package com.oblenor.common.event;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

import java.io.File;

@Event
public interface DownloadServiceEvent extends EventBusSubscriber {

    void onStart(final String url);

    void onCancel(final String url);

    void onSuccess(final String url, final File file);

    void onError(final String url, final Exception ex);

    void onProgress(final String url, final long downloadSizeLong, final long totalSizeLong, final int progress);
}
