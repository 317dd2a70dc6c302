package com.nortevan.base.bolts;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * A piece of work run off the main thread.
 */
public class Task<TResult> {

    /**
     * Daemon threads, so pending work never keeps the process alive.
     */
    private static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "goat-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Future<TResult> future;

    private Task(Future<TResult> future) {
        this.future = future;
    }

    /**
     * Runs the callable on a background thread and returns at once.
     */
    public static <TResult> Task<TResult> callInBackground(Callable<TResult> callable) {
        return new Task<>(BACKGROUND_EXECUTOR.submit(callable));
    }

    /**
     * Waits for the work and returns its result, or throws what it threw.
     */
    public TResult getResult() throws Exception {
        return future.get();
    }
}
