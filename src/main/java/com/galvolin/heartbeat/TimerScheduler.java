/*
 * Wraps one java.util.Timer that repeatedly invokes a settable callback at a fixed delay.
 */
package com.galvolin.heartbeat;

import java.util.Timer;
import java.util.TimerTask;

public class TimerScheduler {

    private final Timer timer = new Timer();
    private TimerTask task;
    private TimerCallback callback;

    public void cancel() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so each instance is single-use; both
            // managers create a new one for every start.
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
    }

    public void schedule(long delayTime, long repeatScheduleTime) {
        task = new TimerTask() {
            @Override
            public void run() {
                // The callback is read on each tick, so it may be set before or after schedule.
                if (callback != null) {
                    callback.onSchedule();
                }
            }
        };
        // repeatScheduleTime must be positive, or Timer.schedule throws IllegalArgumentException.
        timer.schedule(task, delayTime, repeatScheduleTime);
    }

    public void setCallback(TimerCallback callback) {
        this.callback = callback;
    }

    public interface TimerCallback {
        void onSchedule();
    }
}
