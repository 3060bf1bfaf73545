/*
 * Checks that a call made on EventBus.get's proxy for an interface reaches each registered
 * subscriber until it unregisters, and that a call made on the poster channel is replayed to a
 * subscriber posted afterwards. setUp rewrites the bus's static fields before every test, so both
 * tests start from a fresh instance. Every assertion follows an idle of the main looper, so calls
 * queued there have been delivered before the lists are compared.
 */
package com.oblenor.lib.eventbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.oblenor.common.event.HomePageShowEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * Records the name of each method called, in order, so a test can compare the whole call
     * history with one List.of.
     */
    static final class HomeListener implements HomePageShowEvent {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onHomePageShow(Activity activity) {
            calls.add("show");
        }

        @Override
        public void onHomePageFirstShow(Activity activity) {
            calls.add("first");
        }
    }

    @Before
    public void setUp() {
        // the same set-up as App.onProcessStart
        EventBus.appContext = RuntimeEnvironment.getApplication();
        EventBus.useRemote = false;
        // A new instance each test keeps one test's registrations and sticky calls out of the
        // next.
        EventBus.instance = new EventBusInitializer(false);
        EventBus.remoteDispatcher = new GeneratedProxyFactory();
    }

    @Test
    public void aChannelCallReachesEveryRegisteredSubscriberUntilItUnregisters() {
        HomeListener first = new HomeListener();
        HomeListener second = new HomeListener();
        EventBus.register(first);
        EventBus.register(second);

        // null is passed as the activity because HomeListener never reads it.
        EventBus.get(HomePageShowEvent.class).onHomePageShow(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show"), first.calls);
        assertEquals(List.of("show"), second.calls);

        EventBus.unregister(first);
        EventBus.get(HomePageShowEvent.class).onHomePageFirstShow(null);
        shadowOf(Looper.getMainLooper()).idle();
        // first keeps only its earlier "show", which proves unregister took effect before the
        // second call.
        assertEquals(List.of("show"), first.calls);
        assertEquals(List.of("show", "first"), second.calls);
    }

    @Test
    public void aStickyCallIsReplayedToASubscriberThatPostsItselfLater() {
        // The call is made while no subscriber exists; only onHomePageFirstShow is posted, so the
        // late subscriber must get "first" and nothing else.
        EventBus.getPosterChannel(HomePageShowEvent.class).onHomePageFirstShow(null);

        HomeListener late = new HomeListener();
        // post, not register, is the path that replays the earlier poster-channel call.
        EventBus.post(late);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first"), late.calls);
    }
}
