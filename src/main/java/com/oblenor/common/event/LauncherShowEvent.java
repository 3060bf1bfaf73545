/*
 * Subscriber contract, marked @Event, for two launcher signals, a launcher show and a launcher ad
 * show, each carrying the Activity involved.
 */
package com.oblenor.common.event;

import android.app.Activity;

import com.oblenor.lib.eventbus.annotation.Event;
import com.oblenor.lib.eventbus.EventBusSubscriber;

@Event
public interface LauncherShowEvent extends EventBusSubscriber {
    void onLauncherShow(Activity activity);
    void onLauncherAdShow(Activity activity);
}
