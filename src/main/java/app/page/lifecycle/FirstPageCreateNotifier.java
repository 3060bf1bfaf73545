/*
 * Runnable that tells one page-lifecycle subscriber that the first page has been created for the
 * first time, passing the activity given at construction. The enabled flag is checked when the
 * runnable runs, not when it is built.
 */
package app.page.lifecycle;

import android.app.Activity;

import com.oblenor.common.event.app.AppPageLifeEvent;
import com.oblenor.common.event.app.AppPageLifeEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class FirstPageCreateNotifier implements Runnable {
    public final EventWrapper eventHolder;
    public final Activity activity;

    public FirstPageCreateNotifier(AppPageLifeEventProxy proxy, EventWrapper holder, Activity activity) {
        this.eventHolder = holder;
        this.activity = activity;
    }

    @Override
    public final void run() {
        EventWrapper holder = eventHolder;
        // A disabled wrapper is skipped before the cast; an enabled one must hold an
        // AppPageLifeEvent, or the cast throws ClassCastException.
        if (holder.enabled) {
            ((AppPageLifeEvent) holder.subscriber).onFirstPageFirstCreate(activity);
        }
    }
}
