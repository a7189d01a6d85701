/*
 * Adapts an Android Handler to ExecutorService. execute posts each task to the handler's message
 * queue, and the shutdown methods only set a flag that makes later execute calls throw.
 */
package com.heyzap.common.concurrency;

import android.os.Handler;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/** Posts each task to its handler, so tasks run on the handler's thread in order. */
public final class HandlerExecutorService extends AbstractExecutorService {
    private final Handler handler;
    /**
     * Volatile so that a shutdown on one thread is seen by execute on any other.
     */
    private volatile boolean shutdown;

    public HandlerExecutorService(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        // Handler.post returns false when the handler's looper is quitting, so that case is
        // rejected in the same way as a call after shutdown.
        if (shutdown || !handler.post(command)) {
            throw new RejectedExecutionException();
        }
    }

    @Override
    public void shutdown() {
        shutdown = true;
    }

    @Override
    public List<Runnable> shutdownNow() {
        shutdown = true;
        return Collections.emptyList();
    }

    @Override
    public boolean isShutdown() {
        return shutdown;
    }

    @Override
    public boolean isTerminated() {
        return shutdown;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        return shutdown;
    }
}
