package app.eventdispatch;

import com.oblenor.common.event.CatInfoChangeEvent;
import com.oblenor.common.event.CatInfoChangeEventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;

/**
 * Delivers one add-cat callback with the cat id captured at construction. The proxy argument is
 * ignored.
 */
public final class AddCatCallbackTask implements Runnable {

	public final EventBusSubscriber subscription;
	public final long catId;

	public AddCatCallbackTask(CatInfoChangeEventProxy eventProxy,
                              EventBusSubscriber subscription,
                              long catId) {
		this.subscription = subscription;
		this.catId = catId;
	}

	@Override
	public void run() {
		// The id is passed unchanged with no range check, and only if the subscription is still
		// active.
		if (subscription.active) {
			((CatInfoChangeEvent) subscription.subscriber).onAddCatCallback(catId);
		}
	}
}
