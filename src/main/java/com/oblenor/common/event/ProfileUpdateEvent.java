/*
 * Subscriber contract, marked @Event, for profile-related signals: a timestamp adjustment with its
 * success flag, plus four argument-less update and upload signals.
 */
package com.oblenor.common.event;

import com.oblenor.lib.eventbus.annotation.Event;
import com.oblenor.lib.eventbus.EventBusSubscriber;

@Event
public interface ProfileUpdateEvent extends EventBusSubscriber {
    void onTimestampAdjust(boolean success);
    void onUpdatePublicIpInfo();
    void onUpdateDisplayConfig();
    void onConfigUpdate();
    void onUploadDeviceInfo();
}
