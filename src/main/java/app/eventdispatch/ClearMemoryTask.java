/*
 * Defers a memory-cache clear request for one subscriber: run hands the stored Context to
 * onClearMemory when the subscription is enabled.
 */
package app.eventdispatch;

import android.content.Context;

import com.oblenor.common.event.CacheEvent;
import com.oblenor.common.event.CacheEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class ClearMemoryTask implements Runnable {

	public final EventWrapper subscription;
	public final Context context;
	
	public ClearMemoryTask(CacheEventProxy eventProxy,
                           EventWrapper subscription,
                           Context context) {
		this.subscription = subscription;
		this.context = context;
	}

	@Override
	public void run() {
		// A disabled subscription at run time means nothing happens; there is no retry or error,
		// the task just returns.
		if (subscription.enabled) {
			((CacheEvent) subscription.subscriber).onClearMemory(context);
		}
	}
}
