/*
 * Removes itself from the EventBus on the first application-create callback and ignores the name
 * it receives.
 */
package app.events;

import com.oblenor.common.event.ApplicationCreateEvent;
import com.oblenor.lib.eventbus.EventBus;

public final class AppCreateListener implements ApplicationCreateEvent {

    @Override
    public void onCreate(String name) {
        EventBus.unregister(this);
    }
}
