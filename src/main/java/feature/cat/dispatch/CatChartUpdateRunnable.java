/*
 * Delivers a chart update for one cat id, when run, to the CatChartEvent subscriber held by an
 * EventWrapper.
 */
package feature.cat.dispatch;

import com.oblenor.feature.cat.event.CatChartEvent;
import com.oblenor.feature.cat.event.CatChartEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class CatChartUpdateRunnable implements Runnable {
    public final EventWrapper subscriber;
    public final long catId;

    public CatChartUpdateRunnable(CatChartEventProxy catChartEventProxy, EventWrapper subscriberHolder, long catId) {
        this.subscriber = subscriberHolder;
        this.catId = catId;
    }

    @Override
    public final void run() {
        EventWrapper holder = this.subscriber;
        // enabled is read at run time, so a subscriber disabled between posting and running
        // receives nothing.
        if (holder.enabled) {
            ((CatChartEvent) holder.subscriber).updateCatChart(this.catId);
        }
    }
}
