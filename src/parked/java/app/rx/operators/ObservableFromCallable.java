/*
 * Single-value source that runs a Callable on subscription and feeds its result straight into the
 * merging parent of the subscribing inner observer. The result goes downstream directly when this
 * thread wins the parent's work-in-progress counter; otherwise it goes into a lazily shared queue
 * for drainLoop. A null result counts as completion without a value, and a thrown error goes to
 * the parent's error container. When an outcome is delivered, the inner is removed from the
 * parent's set and the active count is decremented. Termination happens only when no inners remain
 * active and the queue is empty.
 */
package app.rx.operators;

import disposables.DisposableGroup;
import disposables.DisposableReference;
import disposables.TaskDisposable;

import functions.RxConstants;
import functions.RxSchedulers;
import functions.RxTask;

import helpers.DisposableUtil;

import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import merge.InnerObserver;
import merge.MainObserver;

import plugins.GlobalErrorHandler;

import queues.ValueQueue;

import reactive.SchedulerHolder;
import reactive.StreamObserver;
import reactive.ValueSource;

public final class ObservableFromCallable extends ValueSource implements Callable {

    public final Callable<Object> callable;

    public ObservableFromCallable(Callable<Object> callable) {
        this.callable = callable;
    }

    @Override
    public final void subscribeActual(InnerObserver observer) {
        // The disposable wraps an empty task and serves as the inner's cancellation flag for the
        // isDisposed checks below.
        RxTask run = RxSchedulers.emptyTask;
        int e = RxConstants.value;
        if (run == null) {
            throw new NullPointerException("run is null");
        }
        DisposableReference disposable = new TaskDisposable(run);
        // Attached before the call, so work is skipped once the inner has been disposed.
        DisposableUtil.setOnce(observer, disposable);
        if (!disposable.isDisposed()) {
            Object call;

            try {
                call = callable.call();
            } catch (Throwable t) {
                // Fatal errors are rethrown; all others are routed into the parent merge.
                Exceptions.throwIfFatal(t);
                if (!disposable.isDisposed()) {
                    MainObserver parent = observer.parent;
                    DisposableGroup set = parent.set;
                    set.remove(observer);
                    // add fails once the error container has terminated, and the throwable then
                    // goes to the global handler.
                    if (parent.errors.add(t)) {
                        // Without delayErrors, the first error cancels the upstream and all other
                        // inners, so no further values are produced.
                        if (!parent.delayErrors) {
                            parent.upstream.dispose();
                            set.dispose();
                        }
                        parent.active.decrementAndGet();
                        // The parent's own counter is the work-in-progress count: the thread that
                        // raises it from 0 runs drainLoop, and the others leave their work for
                        // that thread.
                        if (parent.getAndIncrement() == 0) {
                            parent.drainLoop();
                        }
                        return;
                    }
                    GlobalErrorHandler.onError(t);
                    return;
                }
                // Reached when the observer was disposed during the call.
                GlobalErrorHandler.onError(t);
                return;
            }
            if (!disposable.isDisposed()) {
                // A null result is treated as an inner that completes without a value.
                if (call == null) {
                    MainObserver parent = observer.parent;
                    parent.set.remove(observer);
                    int state = parent.get();
                    AtomicInteger active = parent.active;
                    // Winning the 0-to-1 transition gives this thread exclusive access to
                    // downstream.
                    if (state == 0 && parent.compareAndSet(0, 1)) {
                        boolean done = active.decrementAndGet() == 0;
                        ValueQueue queue = (ValueQueue) parent.queue.get();
                        if (done && (queue == null || queue.isEmpty())) {
                            Throwable error = parent.errors.terminate();
                            StreamObserver downstream = parent.downstream;
                            if (error != null) {
                                downstream.onError(error);
                            } else {
                                downstream.onComplete();
                            }
                        } else if (parent.decrementAndGet() != 0) {
                            parent.drainLoop();
                        }
                    } else {
                        // Another thread is emitting, so this one only records completion and
                        // bumps the counter.
                        active.decrementAndGet();
                        if (parent.getAndIncrement() == 0) {
                            parent.drainLoop();
                        }
                    }
                } else {
                    MainObserver parent = observer.parent;
                    parent.set.remove(observer);
                    // If A wins with count 0 and B fails, B queues, sees 1 and returns. A's later
                    // decrement then leaves 1, so A drains B's value.
                    if (parent.get() != 0 || !parent.compareAndSet(0, 1)) {
                        // another emission is in progress: queue the value for the drain loop
                        ValueQueue queue;
                        boolean created;
                        // The queue is installed lazily with compareAndSet, so a thread that loses
                        // the race loops and reuses the winner's queue.
                        do {
                            AtomicReference queueRef = parent.queue;
                            queue = (ValueQueue) queueRef.get();
                            if (queue != null) {
                                break;
                            }
                            queue = new ValueQueue(SchedulerHolder.bufferSize);
                            while (true) {
                                if (queueRef.compareAndSet(null, queue)) {
                                    created = true;
                                    break;
                                }
                                if (queueRef.get() != null) {
                                    created = false;
                                    break;
                                }
                            }
                        } while (!created);
                        // Several inner threads may offer at once, so the offer is synchronized on
                        // the queue.
                        synchronized (queue) {
                            queue.offer(call);
                        }
                        parent.active.decrementAndGet();
                        // A nonzero previous count means the current emitter will pick up this
                        // value in its drain loop.
                        if (parent.getAndIncrement() != 0) {
                            return;
                        }
                    } else {
                        // Emits directly, bypassing the queue, then checks for termination as in
                        // the null case.
                        parent.downstream.onNext(call);
                        boolean done = parent.active.decrementAndGet() == 0;
                        ValueQueue queue = (ValueQueue) parent.queue.get();
                        if (done && (queue == null || queue.isEmpty())) {
                            Throwable error = parent.errors.terminate();
                            if (error != null) {
                                parent.downstream.onError(error);
                                return;
                            }
                            parent.downstream.onComplete();
                            return;
                        }
                        if (parent.decrementAndGet() == 0) {
                            return;
                        }
                    }
                    // Reached when this thread now owns the counter after queueing, or when values
                    // arrived during the direct emission.
                    parent.drainLoop();
                }
            }
        }
    }

    @Override
    public Object call() throws Exception {
        return callable.call();
    }

}
