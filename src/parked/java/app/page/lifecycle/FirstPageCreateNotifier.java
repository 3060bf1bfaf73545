package app.page.lifecycle;

import android.app.Activity;

import com.oblenor.common.event.app.AppPageLifeEvent;
import com.oblenor.common.event.app.AppPageLifeEventProxy;
import com.oblenor.lib.eventbus.Subscription;

/**
 * Delivers the first-page-created callback to one subscriber when run, typically posted to another
 * thread; the proxy argument is accepted but not kept.
 */
public final class FirstPageCreateNotifier implements Runnable {
    public final Subscription eventHolder;
    public final Activity activity;

    public FirstPageCreateNotifier(AppPageLifeEventProxy proxy, Subscription holder, Activity activity) {
        this.eventHolder = holder;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Subscription holder = eventHolder;
        // Checked at run time, not construction, so a subscriber that unregistered after posting
        // gets no callback.
        if (holder.active) {
            ((AppPageLifeEvent) holder.subscriber).onFirstPageFirstCreate(activity);
        }
    }
}
