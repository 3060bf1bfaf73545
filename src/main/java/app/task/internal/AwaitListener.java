/*
 * Implements both completion interfaces with one latch of count one, so a thread blocked in
 * latch.await() is released by the first completion; later completions change nothing.
 */
package app.task.internal;

import java.util.concurrent.CountDownLatch;

import app.task.Device;
import app.task.OnCompleteCallback;
import app.task.OnCompleteListener;

/**
 * Lets a thread wait for a task: latch opens when the task completes.
 */
public final class AwaitListener implements OnCompleteListener, OnCompleteCallback {
    public final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public void onComplete(Device task) {
        latch.countDown();
    }
}
