/*
 * Passes a weigh id and an integer weight, both fixed at construction, to the wrapped
 * CatWeighEvent subscriber's weighSuccess.
 */
package feature.cat.dispatch;

import com.oblenor.feature.cat.event.CatWeighEvent;
import com.oblenor.feature.cat.event.CatWeighEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class CatWeighSuccessRunnable implements Runnable {
    public final EventWrapper subscriber;
    public final String weighId;
    public final int weight;

    public CatWeighSuccessRunnable(CatWeighEventProxy catWeighEventProxy, EventWrapper subscriberHolder, String weighId, int weight) {
        this.subscriber = subscriberHolder;
        this.weighId = weighId;
        this.weight = weight;
    }

    @Override
    public final void run() {
        EventWrapper holder = this.subscriber;
        // enabled is checked at run time, so values captured earlier are dropped if the wrapper
        // has since been disabled.
        if (holder.enabled) {
            ((CatWeighEvent) holder.subscriber).weighSuccess(this.weighId, this.weight);
        }
    }
}
