/*
 * Defers a disk-cache clear request for one subscriber: run hands the stored Context to
 * onClearDisk, provided the subscription is still enabled.
 */
package app.eventdispatch;

import android.content.Context;

import com.oblenor.common.event.CacheEvent;
import com.oblenor.common.event.CacheEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class ClearDiskTask implements Runnable {

	public final EventWrapper subscription;
	public final Context context;
	
	public ClearDiskTask(CacheEventProxy eventProxy,
                         EventWrapper subscription,
                         Context context) {
		this.subscription = subscription;
		this.context = context;
	}

	@Override
	public void run() {
		// The Context stays referenced by this task until it runs, so it remains reachable for as
		// long as the task is held.
		if (subscription.enabled) {
			((CacheEvent) subscription.subscriber).onClearDisk(context);
		}
	}
}
