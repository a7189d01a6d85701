/*
 * Completes once with a value from its producer and lets callers block on it through the Future
 * methods. It also runs queued listeners when it completes. Under the object's lock, the listeners
 * list doubles as the completion flag, while the latch wakes blocked get calls. set swaps the list
 * out under the lock and dispatches the listeners after releasing it, so listener code never runs
 * while this lock is held.
 */
package com.heyzap.common.concurrency;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future that its producer completes with {@link #set}, and that runs listeners on their
 * executors once it is complete.
 */
public final class ObservableFuture<T> implements Future<T> {
    /**
     * Counted down once, by the first set; get and isDone wait on it or read it.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    // Null once the future is complete.
    private List<Runnable> listeners = new ArrayList<>();
    private T result;

    /** Completes the future; a future that is already complete keeps its first result. */
    public void set(T value) {
        List<Runnable> waiting;
        synchronized (this) {
            // A second set finds listeners already null and returns, so the first value stays and
            // the listeners are dispatched only once.
            if (listeners == null) {
                return;
            }
            result = value;
            waiting = listeners;
            listeners = null;
        }
        // Counted down before dispatching, so a listener that calls get or resultNow finds the
        // future done.
        done.countDown();
        for (Runnable listener : waiting) {
            listener.run();
        }
    }

    /** Runs the listener on the executor once the future is complete, at once if it is already. */
    public void addListener(final Runnable listener, final Executor executor) {
        // set only hands the wrapped listener to its executor; the listener itself runs wherever
        // that executor runs it.
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                executor.execute(listener);
            }
        };
        synchronized (this) {
            if (listeners != null) {
                listeners.add(dispatch);
                return;
            }
        }
        // The future is already done, so the listener is dispatched here on the caller's thread,
        // after the lock is released.
        dispatch.run();
    }

    /** The result of a complete future. */
    public T resultNow() {
        if (!isDone()) {
            throw new IllegalStateException("Not complete");
        }
        return result;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return done.getCount() == 0;
    }

    @Override
    public T get() throws InterruptedException {
        done.await();
        return result;
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return result;
    }
}
