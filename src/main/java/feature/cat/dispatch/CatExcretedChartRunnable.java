/*
 * Carries a cat id and a CatExcretedItem captured at construction, and passes both to the wrapped
 * CatExcretedChartEvent subscriber when run.
 */
package feature.cat.dispatch;

import app.cat.model.CatExcretedItem;

import com.oblenor.feature.cat.event.CatExcretedChartEvent;
import com.oblenor.feature.cat.event.CatExcretedChartEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class CatExcretedChartRunnable implements Runnable {
    public final EventWrapper subscriber;
    public final long catId;
    /**
     * The item is held by reference from construction, so the subscriber gets it as it stands when
     * the runnable runs.
     */
    public final CatExcretedItem excretedData;

    public CatExcretedChartRunnable(CatExcretedChartEventProxy catExcretedChartEventProxy, EventWrapper subscriberHolder, long catId, CatExcretedItem catExcretedItem) {
        this.subscriber = subscriberHolder;
        this.catId = catId;
        this.excretedData = catExcretedItem;
    }

    @Override
    public final void run() {
        EventWrapper holder = this.subscriber;
        // The flag is checked at run time, so a wrapper disabled after posting drops the update.
        if (holder.enabled) {
            ((CatExcretedChartEvent) holder.subscriber).updateCatExcreted(this.catId, this.excretedData);
        }
    }
}
