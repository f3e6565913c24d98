/*
 * Runs the owner's queued tasks one at a time, then clears the owner's running flag once the queue
 * is found empty.
 */
package com.fenterex.lib.ad.analytics;

import android.os.SystemClock;

class QueueWorker implements Runnable {
    final ActionLogImp.TaskQueue owner;

    QueueWorker(ActionLogImp.TaskQueue owner) {
        this.owner = owner;
    }

    private static final class SingletonHolder {
        private static final QueueWorker INSTANCE = new QueueWorker(null);
    }

    @Override
    public void run() {
        // Drains the queue with a random pause between tasks.
        while (!owner.tasks.isEmpty()) {
            try {
                Runnable r = owner.tasks.take();
                if (r != null) {
                    r.run();
                }

                // The pause after each task is 3333 to 8332 ms, since nextInt(5000) returns 0 to
                // 4999.
                SystemClock.sleep(3333 + owner.random.nextInt(5000));
            } catch (InterruptedException ex) {
            }
        }

        owner.running = false;
    }

}
