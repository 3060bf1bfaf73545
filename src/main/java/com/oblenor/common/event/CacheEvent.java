/*
 * Declares disk and memory cache clearing callbacks, each receiving a Context, which
 * CacheEventProxy dispatches.
 */
package com.oblenor.common.event;

import android.content.Context;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

@Event
public interface CacheEvent extends EventBusSubscriber {

    void onClearDisk(Context context);

    void onClearMemory(Context context);
}
