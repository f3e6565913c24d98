/*
 * Process-wide singleton that runs posted Runnables one at a time on a single background
 * HandlerThread. retainAndPost raises a reference count and posts, while post alone reuses the
 * thread without counting. release lowers the count and, on reaching zero, quits the thread and
 * drops the handler. The next retainAndPost starts a fresh thread, while a post with a zero count
 * and no thread throws IllegalStateException.
 */
package com.fenterex;

import android.os.Handler;
import android.os.HandlerThread;

import com.fenterex.crypto.NativeBridge;

class SharedHandlerThread {
    private Handler threadHandler;
    private HandlerThread handlerThread;

    private static SharedHandlerThread instance;
    private int refCount = 0;
    private final Object lock = new Object();

    protected void release() {
        synchronized (lock) {
            --refCount;
            // quit discards any operations still queued at that moment.
            if (refCount == 0) {
                synchronized (lock) {
                    // Shut down the thread
                    handlerThread.quit();
                    handlerThread = null;
                    threadHandler = null;
                }
            }
        }
    }

    private SharedHandlerThread() {
    }

    private void ensureStarted() {
        synchronized (lock) {
            if (threadHandler == null) {
                // Only a caller holding a reference may restart the thread, since retainAndPost
                // raises refCount before post reaches here.
                if (refCount <= 0) {
                    // Already released, no new requests are accepted.
                    throw new IllegalStateException(NativeBridge.decrypt(new byte[]{}, new byte[]{}));
                }

                // Start up the worker thread
                handlerThread = new HandlerThread(NativeBridge.decrypt(new byte[]{}, new byte[]{}));
                handlerThread.start();

                // Create a handler linked to the HandlerThread, that will serialize the handling
                // of each operation in this thread.
                threadHandler = new Handler(handlerThread.getLooper());
            }
        }
    }

    public static SharedHandlerThread getInstance() {
        if (null == instance) {
            return instance = new SharedHandlerThread();
        }
        return instance;
    }

    protected void retainAndPost(Runnable operation) {
        synchronized (lock) {
            ++refCount;
            post(operation);
        }
    }

    protected void post(Runnable operation) {
        synchronized (lock) {
            ensureStarted();
            threadHandler.post(operation);
        }
    }
}
