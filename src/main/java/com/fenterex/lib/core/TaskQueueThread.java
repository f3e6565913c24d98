/*
 * Holds Runnables until quit is called, then drains them once on this thread. MainThreadRunnable
 * tasks are posted to the main looper, and all others run inline. run waits on lock while running
 * is true, and quit sets running to false under the same lock and wakes it. After quit, enqueue
 * skips the queue and posts straight to the main looper.
 */
package com.fenterex.lib.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.fenterex.crypto.NativeBridge;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskQueueThread extends Thread {
    private final Object lock = new Object();
    private final LinkedBlockingDeque<Runnable> taskQueue = new LinkedBlockingDeque<>();
    private final AtomicBoolean running = new AtomicBoolean(true);

    public TaskQueueThread() {
        running.set(true);
        this.setName(NativeBridge.decryptString(new byte[]{}, new byte[]{}));
    }

    @Override
    public void run() {
        synchronized (lock) {
            try {
                // running is re-checked after each wake, so a spurious wakeup goes back to
                // waiting. If quit ran before start, the wait is skipped entirely.
                while (running.get()) {
                    lock.wait();
                }
                Runnable runnable;
                // The queue is drained a single time; once poll returns null the thread ends.
                while ((runnable = taskQueue.poll()) != null) {
                    if (runnable instanceof MainThreadRunnable) {
                        mainHandler.post(runnable);
                    } else {
                        runnable.run();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * While running, tasks are queued for the drain; after quit they go straight to the main
     * looper, whatever their type.
     */
    public void enqueue(@NonNull Runnable runnable) {
        if (running.get()) {
            taskQueue.offer(runnable);
        } else {
            mainHandler.post(runnable);
        }
    }

    public void quit() {
        synchronized (lock) {
            // Both steps happen while holding lock, so run cannot re-check running between them.
            // It wakes only after this block releases lock, and then sees false.
            lock.notifyAll();
            running.set(false);
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Marker type: during the drain, tasks that implement it are posted to the main looper instead
     * of running on the worker thread.
     */
    interface MainThreadRunnable extends Runnable {
    }
}
