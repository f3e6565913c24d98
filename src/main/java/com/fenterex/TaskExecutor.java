/*
 * Gives shared executors for three kinds of work: the main thread, a bounded pool and an unbounded
 * cached pool. Each executor is created lazily on the first call to its synchronized getter.
 * executeAsync chains two of them: it runs BackgroundTask.doInBackground on the cached pool, then
 * passes the result to onPostExecute through the main-thread executor. Pool sizes come from the
 * processor count, read once when the class loads.
 */
package com.fenterex;

import android.os.Handler;
import android.os.Looper;

import com.fenterex.crypto.NativeBridge;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unified task scheduler
 */
public class TaskExecutor {
    /**
     * Background task abstract class
     */
    public static abstract class BackgroundTask<P, R> {

        /**
         * Runs on a cached-pool thread. If it throws, onPostExecute is not called.
         */
        protected abstract R doInBackground(P param);

        /**
         * Runs on the main thread with the value doInBackground returned, which may be null.
         */
        protected abstract void onPostExecute(R result);
    }

    /* =================================
     * Main thread
     * ================================= */

    public static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // On the main thread the command runs before execute returns. From any other thread it
            // is queued and runs later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                handler.post(command);
            }
        }

        /**
         * Always posts to the queue, even from the main thread. The delay is in milliseconds.
         */
        public void postDelayed(Runnable command, int delayMillis) {
            handler.postDelayed(command, delayMillis);
        }
    }


    private static final int CORE_POOL_SIZE; // Number of core threads in the thread pool

    // Maximum number of threads in the bounded thread pool
    private static final int MAX_POOL_SIZE;

    static {
        // Example with 8 processors: MAX_POOL_SIZE is 17 and CORE_POOL_SIZE is max(2, min(7, 4)),
        // which is 4. With 1 processor they are 3 and max(2, min(0, 4)), which is 2.
        int processorCount = Runtime.getRuntime().availableProcessors();
        MAX_POOL_SIZE = 2 * processorCount + 1;
        int minCorePoolSize = 2;
        int maxCorePoolSize = 4;
        processorCount -= 1;
        CORE_POOL_SIZE = Math.max(minCorePoolSize, Math.min(processorCount, maxCorePoolSize));
    }

    private static MainThreadExecutor mainExecutor = null;
    private static Executor ioExecutor = null;
    private static Executor cachedExecutor = null;

    public static synchronized MainThreadExecutor getMainExecutor() {
        if (mainExecutor == null) {
            mainExecutor = new MainThreadExecutor();
        }
        return mainExecutor;
    }

    /* =================================
     * Bounded thread pool
     * ================================= */

    private static final AtomicBoolean ioStarted = new AtomicBoolean(false);

    public static synchronized Executor getIoExecutor() {
        if (ioStarted.compareAndSet(false, true)) {
            // ThreadPoolExecutor adds threads beyond the core count only once the 64-slot queue is
            // full. With 8 processors, 4 tasks run, the next 64 wait, and further tasks start
            // threads up to 17. Past that, the default policy throws RejectedExecutionException.
            // Idle threads, core ones included, end after 30 seconds.
            ioExecutor = new ThreadPoolExecutor(
                    CORE_POOL_SIZE,
                    MAX_POOL_SIZE,
                    30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(64),
                    new ThreadFactory() {
                        private final AtomicInteger threadCount = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            // The name is a NativeBridge.decode prefix plus a counter that starts
                            // at 1 for each pool.
                            return new Thread(r, NativeBridge.decode(new byte[] {}, new byte[] {}) + threadCount.getAndIncrement());
                        }
                    }
            );
            ((ThreadPoolExecutor) ioExecutor).allowCoreThreadTimeOut(true);
        }
        return ioExecutor;
    }

    /* =================================
     * Cached thread pool
     * ================================= */
    public static <P, R> void executeAsync(final BackgroundTask<P, R> task, final P param) {
        getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final R result = task.doInBackground(param);
                getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                    }
                });
            }
        });
    }

    private static final AtomicBoolean cachedStarted = new AtomicBoolean(false);

    public static synchronized Executor getCachedExecutor() {
        if (cachedStarted.compareAndSet(false, true)) {
            // SynchronousQueue holds no tasks, so each task either goes to an idle thread or
            // starts a new one, with no practical upper limit on threads.
            cachedExecutor = new ThreadPoolExecutor(
                    CORE_POOL_SIZE,
                    Integer.MAX_VALUE,
                    30, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    new ThreadFactory() {
                        private final AtomicInteger threadCount = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, NativeBridge.decode(new byte[] {}, new byte[] {}) + threadCount.getAndIncrement());
                        }
                    }
            );
            ((ThreadPoolExecutor) cachedExecutor).allowCoreThreadTimeOut(true);
        }
        return cachedExecutor;
    }
}
