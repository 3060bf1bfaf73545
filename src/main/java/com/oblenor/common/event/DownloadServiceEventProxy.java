/*
 * Forwards each download callback to every registered subscriber. Each method checks the inherited
 * registers map and builds one notifier per EventWrapper from this proxy, the wrapper, the URL and
 * the callback's extra data. It then hands that notifier to EventDispatcher with isPostMainThread.
 * Calls for different URLs reach the same subscribers, and the URL is the only field in each
 * notifier that identifies the download.
 */
package com.oblenor.common.event;

import app.eventdispatch.DownloadCancelNotifier;
import app.eventdispatch.DownloadErrorNotifier;
import app.eventdispatch.DownloadProgressNotifier;
import app.eventdispatch.DownloadStartNotifier;
import app.eventdispatch.DownloadSuccessNotifier;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.io.File;

public class DownloadServiceEventProxy extends EventProxy<DownloadServiceEvent> implements DownloadServiceEvent {

    @Override
    public void onStart(String url) {

        // A null map turns the start notice into a no-op.
        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new DownloadStartNotifier(this, sub, url));
            }
        }
    }

    @Override
    public void onCancel(String url) {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new DownloadCancelNotifier(this, sub, url));
            }
        }
    }

    @Override
    public void onSuccess(String url, File file) {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // The downloaded File travels with its URL in the success notifier.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new DownloadSuccessNotifier(this, sub, url, file));
            }
        }
    }

    @Override
    public void onError(String url, Exception ex) {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // The exception is forwarded as received; nothing here logs or rethrows it.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new DownloadErrorNotifier(this, sub, url, ex));
            }
        }
    }

    @Override
    public void onProgress(String url, long downloadSizeLong, long totalSizeLong, int progress) {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // All three progress values go into one notifier unchanged. This proxy neither
                // recomputes progress from the two sizes nor drops repeated updates, so each call
                // means one dispatch per subscriber.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new DownloadProgressNotifier(this, sub, url, downloadSizeLong, totalSizeLong, progress));
            }
        }
    }
}
