/*
 * Wraps one subscription and a cat id so the add-cat callback can run later as a Runnable, calling
 * the subscriber only if the subscription is still enabled.
 */
package app.eventdispatch;

import com.oblenor.common.event.CatInfoChangeEvent;
import com.oblenor.common.event.CatInfoChangeEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class AddCatCallbackTask implements Runnable {

	public final EventWrapper subscription;
	public final long catId;

	public AddCatCallbackTask(CatInfoChangeEventProxy eventProxy,
                              EventWrapper subscription,
                              long catId) {
		this.subscription = subscription;
		this.catId = catId;
	}

	@Override
	public void run() {
		// The flag is read at run time, not at construction, so disabling the subscription in
		// between suppresses the call; the cast requires a CatInfoChangeEvent subscriber.
		if (subscription.enabled) {
			((CatInfoChangeEvent) subscription.subscriber).onAddCatCallback(catId);
		}
	}
}
