/*
 * Static helpers for the task layer: submit runs a Callable on the shared pool and returns the
 * TaskState its TaskCompletionSource will complete, while await blocks a background thread until a
 * Device task finishes, then returns its result or throws ExecutionException wrapping its failure.
 */
package app.task;

import android.os.Looper;

import app.task.internal.AwaitListener;
import app.task.internal.CallableRunnable;
import app.task.internal.TaskLock;
import app.task.internal.TaskState;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public final class Tasks {

    public static final TaskLock lock = new TaskLock();

    public static Object await(Device task) throws ExecutionException, InterruptedException {
        Looper myLooper = Looper.myLooper();
        Looper looper = Looper.getMainLooper();
        // Matching the main Looper identifies the UI thread; threads without a Looper get null
        // here and are allowed to wait.
        if (myLooper == looper) {
            throw new IllegalStateException("await must not be called on the UI thread");
        } else if (task.isComplete()) {
            if (task.isSuccessful()) {
                return task.getResult();
            } else {
                throw new ExecutionException(task.getException());
            }
        } else {
            AwaitListener listener = new AwaitListener();
            task.addOnCompleteListener(listener).addOnCompleteCallback(listener);

            // Waits on the listener's latch, then reads the outcome from the task itself.
            listener.latch.await();
            if (task.isSuccessful()) {
                return task.getResult();
            } else {
                throw new ExecutionException(task.getException());
            }
        }
    }

    public static TaskState submit(Callable callable) {
        ThreadPoolExecutor threadPool = TaskExecutors.instance.threadPool;

        TaskCompletionSource source = new TaskCompletionSource();

        try {
            // If execute throws, the returned state is already completed with that exception
            // instead of being left pending.
            threadPool.execute(new CallableRunnable(lock, source, callable));
        } catch (Exception e) {
            source.setException(e);
        }

        return source.state;
    }

}
