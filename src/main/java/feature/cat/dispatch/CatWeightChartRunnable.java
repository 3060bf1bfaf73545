/*
 * Hands a CatRecord captured at construction to the wrapped CatWeightChartEvent subscriber through
 * updateCatWeight when run.
 */
package feature.cat.dispatch;

import app.cat.model.CatRecord;

import com.oblenor.feature.cat.event.CatWeightChartEvent;
import com.oblenor.feature.cat.event.CatWeightChartEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class CatWeightChartRunnable implements Runnable {
    public final EventWrapper subscriber;
    /**
     * The record is kept by reference, so the subscriber sees its state at run time rather than at
     * construction.
     */
    public final CatRecord weightChart;

    public CatWeightChartRunnable(CatWeightChartEventProxy catWeightChartEventProxy, EventWrapper subscriberHolder, CatRecord catRecord) {
        this.subscriber = subscriberHolder;
        this.weightChart = catRecord;
    }

    @Override
    public final void run() {
        EventWrapper holder = this.subscriber;
        // A disabled wrapper gets nothing.
        if (holder.enabled) {
            ((CatWeightChartEvent) holder.subscriber).updateCatWeight(this.weightChart);
        }
    }
}
