/*
 * Passes one integer weight, fixed at construction, to the wrapped CatWeightUpdateEvent
 * subscriber's updateWeght method when run.
 */
package feature.cat.dispatch;

import com.oblenor.feature.cat.event.CatWeightUpdateEvent;
import com.oblenor.feature.cat.event.CatWeightUpdateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class CatWeightUpdateRunnable implements Runnable {
    public final EventWrapper subscriber;
    /**
     * The weight is copied as a primitive, so later changes elsewhere cannot alter the delivered
     * value.
     */
    public final int weight;

    public CatWeightUpdateRunnable(CatWeightUpdateEventProxy catWeightUpdateEventProxy, EventWrapper subscriberHolder, int weight) {
        this.subscriber = subscriberHolder;
        this.weight = weight;
    }

    @Override
    public final void run() {
        EventWrapper holder = this.subscriber;
        // The flag is checked at run time: a wrapper disabled after posting receives no weight.
        if (holder.enabled) {
            ((CatWeightUpdateEvent) holder.subscriber).updateWeght(this.weight);
        }
    }
}
