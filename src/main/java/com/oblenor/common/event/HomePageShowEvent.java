/*
 * Subscriber contract, marked @Event, for two home-page signals that each carry the showing
 * Activity: every show, and the first show.
 */
package com.oblenor.common.event;

import android.app.Activity;

import com.oblenor.lib.eventbus.annotation.Event;
import com.oblenor.lib.eventbus.EventBusSubscriber;

@Event
public interface HomePageShowEvent extends EventBusSubscriber {
    void onHomePageShow(Activity activity);
    void onHomePageFirstShow(Activity activity);
}
