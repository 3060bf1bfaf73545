package reactevent;

import com.facebook.react.bridge.ActivityEventListener;
import com.oblenor.common.event.ActivityDestroyEvent;
import com.oblenor.common.event.ActivityEvent;

/**
 * The activity callbacks a React bridge handler receives: results and intents from React, view,
 * focus and destroy events from the app's event bus.
 */
public interface ActivityLifecycleListener extends ActivityEventListener, ActivityEvent, ActivityDestroyEvent {
}
