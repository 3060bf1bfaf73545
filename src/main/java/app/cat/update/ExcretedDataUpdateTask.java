/*
 * Packages one excreted-data update as a Runnable so it can be delivered to a single subscriber
 * later; the constructor drops the proxy argument and keeps only the subscriber wrapper, time and
 * records.
 */
package app.cat.update;

import com.oblenor.feature.home.event.CatInfoUpdateEvent;
import com.oblenor.feature.home.event.CatInfoUpdateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.List;

public final class ExcretedDataUpdateTask implements Runnable {

	public final EventWrapper subscriber;
	public final long time;
	public final List excretedRecords;

	public ExcretedDataUpdateTask(CatInfoUpdateEventProxy proxy, EventWrapper subscriber, long time, List excretedRecords) {
		this.subscriber = subscriber;
		this.time = time;
		this.excretedRecords = excretedRecords;
	}

	@Override
	public void run() {
		// A subscriber unregistered after the task was queued gets nothing.
		if (this.subscriber.enabled) {
			// The wrapped object must implement CatInfoUpdateEvent, or this cast throws
			// ClassCastException.
			CatInfoUpdateEvent proxy = (CatInfoUpdateEvent) this.subscriber.subscriber;
			proxy.excretedDataUpdate(this.time, this.excretedRecords);
		}
	}
}
