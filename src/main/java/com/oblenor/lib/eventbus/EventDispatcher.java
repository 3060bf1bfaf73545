/*
 * Holds no state: dispatch works out a thread mode and runs the task under it, and post only
 * forwards to dispatch.
 */
package com.oblenor.lib.eventbus;

import android.os.Looper;

/**
 * Runs one delivery task on the thread the subscriber asks for with @Subscribe, or else on the
 * main thread when the channel posts to the main thread, or else on the calling thread.
 */
public final class EventDispatcher {

    private EventDispatcher() {
    }

    public static void dispatch(EventBusSubscriber subscriber, boolean postMainThread, Runnable task) {
        // Read from the subscriber's concrete class; a null subscriber or a missing annotation
        // falls back to the channel's choice.
        Subscribe subscribe = subscriber == null ? null : subscriber.getClass().getAnnotation(Subscribe.class);
        int mode;
        if (subscribe != null) {
            mode = subscribe.receiveThreadMode();
        } else {
            mode = postMainThread ? Subscribe.MAIN : Subscribe.POSTING;
        }
        switch (mode) {
            case Subscribe.MAIN:
                EventBusUtils.runOnMainThread(task);
                break;
            case Subscribe.BACKGROUND:
                // BACKGROUND keeps work off the main thread: a call from the main thread goes to
                // the pool, and a call from any other thread runs in place.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    EventBusUtils.executor.execute(task);
                } else {
                    task.run();
                }
                break;
            case Subscribe.ASYNC:
                // ASYNC always uses a pool thread, even when the caller is already off the main
                // thread.
                EventBusUtils.executor.execute(task);
                break;
            // POSTING, and any mode not listed, runs synchronously on the caller's thread.
            default:
                task.run();
                break;
        }
    }

    public static void post(EventBusSubscriber subscriber, boolean postMainThread, Runnable task) {
        dispatch(subscriber, postMainThread, task);
    }
}
