/*
 * Defers one weight-data update to a single subscriber: the constructor keeps the subscriber
 * wrapper, the time and the weight list, ignores the proxy, and run forwards them later.
 */
package app.cat.update;

import com.oblenor.feature.home.event.CatInfoUpdateEvent;
import com.oblenor.feature.home.event.CatInfoUpdateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.List;

public final class WeightDataUpdateTask implements Runnable {

	public final EventWrapper subscriber;
	public final long time;
	public final List weights;

	public WeightDataUpdateTask(CatInfoUpdateEventProxy proxy, EventWrapper subscriber, long time, List weights) {
		this.subscriber = subscriber;
		this.time = time;
		this.weights = weights;
	}

	@Override
	public void run() {
		// A subscriber unregistered after the task was queued gets nothing.
		if (this.subscriber.enabled) {
			// A subscriber object that is not a CatInfoUpdateEvent makes this cast throw
			// ClassCastException.
			CatInfoUpdateEvent proxy = (CatInfoUpdateEvent) this.subscriber.subscriber;
			proxy.weightDataUpdate(this.time, this.weights);
		}
	}
}
