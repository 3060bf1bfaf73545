/*
 * Signals the delete-cat callback to one subscriber with no arguments, unlike the add-cat task,
 * which carries an id.
 */
package app.eventdispatch;

import com.oblenor.common.event.CatInfoChangeEvent;
import com.oblenor.common.event.CatInfoChangeEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DelCatCallbackTask implements Runnable {

	public final EventWrapper subscription;

	public DelCatCallbackTask(CatInfoChangeEventProxy eventProxy,
                              EventWrapper subscription) {
		this.subscription = subscription;
	}

	@Override
	public void run() {
		// Skipped without error when the subscription was disabled after the task was created.
		if (subscription.enabled) {
			((CatInfoChangeEvent) subscription.subscriber).onDelCatCallback();
		}
	}
}
