/*
 * Groups three activity callbacks, for view created, new intent and window focus change, that
 * ActivityEventProxy forwards to each registered subscriber.
 */
package com.oblenor.common.event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

@Event
public interface ActivityEvent extends EventBusSubscriber {

    void onActivityViewCreated(Activity activity, View view);

    void onNewIntent(Activity activity, Intent intent);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);
}
