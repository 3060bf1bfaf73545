/*
 * Runnable that tells one page-lifecycle subscriber that the home page is showing, passing the
 * activity captured at construction. The subscriber is called only if its wrapper is enabled at
 * the moment the runnable runs.
 */
package app.page.lifecycle;

import android.app.Activity;

import com.oblenor.common.event.app.AppPageLifeEvent;
import com.oblenor.common.event.app.AppPageLifeEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class HomePageShowNotifier implements Runnable {
    public final EventWrapper eventHolder;
    public final Activity activity;

    public HomePageShowNotifier(AppPageLifeEventProxy proxy, EventWrapper holder, Activity activity) {
        this.eventHolder = holder;
        this.activity = activity;
    }

    @Override
    public final void run() {
        EventWrapper holder = eventHolder;
        // Disabled wrappers are skipped before the cast; an enabled one must hold an
        // AppPageLifeEvent, or the cast throws ClassCastException.
        if (holder.enabled) {
            ((AppPageLifeEvent) holder.subscriber).onHomePageShow(activity);
        }
    }
}
