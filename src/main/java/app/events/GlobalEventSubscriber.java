package app.events;

import com.oblenor.lib.eventbus.EventBusSubscriber;

/**
 * The app-wide subscriber the main process registers at start (AppEventHandler); it takes no
 * channel of its own.
 */
public final class GlobalEventSubscriber implements EventBusSubscriber {
}
