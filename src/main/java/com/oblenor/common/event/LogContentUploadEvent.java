/*
 * Subscriber contract reporting an HTTP event's url, byte count, method and error_code; it has no
 * @Event annotation.
 */
package com.oblenor.common.event;

import com.oblenor.lib.eventbus.EventBusSubscriber;

public interface LogContentUploadEvent extends EventBusSubscriber {
    void onHttpEvent(String url, int total_byte_count, String method, int error_code);
}
