/*
 * Tells the wrapped CatWeighEvent subscriber to run its weigh check, with no arguments.
 */
package feature.cat.dispatch;

import com.oblenor.feature.cat.event.CatWeighEvent;
import com.oblenor.feature.cat.event.CatWeighEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class CatWeighCheckRunnable implements Runnable {
    public final EventWrapper subscriber;

    public CatWeighCheckRunnable(CatWeighEventProxy catWeighEventProxy, EventWrapper subscriberHolder) {
        this.subscriber = subscriberHolder;
    }

    @Override
    public final void run() {
        EventWrapper holder = this.subscriber;
        // The enabled flag is checked when the runnable runs, not when it is built, so a disabled
        // wrapper gets no call.
        if (holder.enabled) {
            ((CatWeighEvent) holder.subscriber).weighCheck();
        }
    }
}
