/*
 * Runs every submitted task on one static pool of at most five daemon threads. Its queue is
 * unbounded, so execute does not reject tasks under load and extra tasks wait their turn. Idle
 * threads, core ones included, end after 30 seconds, so a quiet pool holds no threads.
 */
package org.melsatia.com.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs background work (requests, parsing, uploads) on one shared pool.
 */
public class CcThreadPoolUtils {

    private static final AtomicInteger count = new AtomicInteger();

    private static final ExecutorService pool = new ThreadPoolExecutor(5, 5, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are numbered in creation order, and as daemons they don't keep the process
            // alive.
            Thread thread = new Thread(runnable, "CcThreadPool-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        ((ThreadPoolExecutor) pool).allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
