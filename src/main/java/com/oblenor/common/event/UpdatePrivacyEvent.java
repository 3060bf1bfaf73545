/*
 * Subscriber contract, marked @Event, for a single argument-less privacy-apply signal.
 */
package com.oblenor.common.event;

import com.oblenor.lib.eventbus.annotation.Event;
import com.oblenor.lib.eventbus.EventBusSubscriber;

@Event
public interface UpdatePrivacyEvent extends EventBusSubscriber {
    void onPrivacyApply();
}
