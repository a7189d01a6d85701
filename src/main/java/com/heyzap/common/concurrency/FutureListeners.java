/*
 * Adapts a future into a Runnable that reads the future's outcome and passes it on to onComplete.
 * It is meant to be an ObservableFuture listener, which runs only once the future is complete.
 */
package com.heyzap.common.concurrency;

import java.util.concurrent.Future;

public final class FutureListeners {
    /** A future's listener that hands its result, or the exception that ended it, to onComplete. */
    public abstract static class BaseListener<T> implements Runnable {
        private final Future<T> future;

        public BaseListener(Future<T> future) {
            this.future = future;
        }

        @Override
        public final void run() {
            T result;
            try {
                // When this runs as a listener of a complete ObservableFuture, get returns at
                // once; if it runs any earlier, get blocks until the future completes.
                result = future.get();
            } catch (Exception e) {
                onComplete(null, e);
                return;
            }
            onComplete(result, null);
        }

        public abstract void onComplete(T result, Exception exception);
    }

    private FutureListeners() {
    }
}
