/*
 * Declares the activity-destroy callback that the matching proxy fans out to every registered
 * subscriber.
 */
package com.oblenor.common.event;

import android.app.Activity;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

@Event
public interface ActivityDestroyEvent extends EventBusSubscriber {

    void onActivityDestroy(Activity activity);
}
