package com.nortevan.base.bolts;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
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

    private Task() {
    }

    /**
     * Runs the callable on a background thread and returns at once.
     */
    public static <TResult> Task<TResult> callInBackground(Callable<TResult> callable) {
        BACKGROUND_EXECUTOR.submit(callable);
        return new Task<>();
    }
}
