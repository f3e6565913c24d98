/*
 * Queue element for delayed order checks: it records an order id, which check attempt it is, and
 * the wall-clock millisecond at which a DelayQueue may hand it out.
 */
package com.galvolin.engine.track;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class DelayedOrderTask implements Delayed {

    protected int counter;
    protected String orderId;

    private final long expireTime;

    public DelayedOrderTask(String orderId, int counter, long delay, TimeUnit timeUnit) {
        this.counter = counter;
        this.orderId = orderId;
        // Example: delay 60 in SECONDS gives now plus 60000 ms; a zero or negative delay makes the
        // task due at once.
        this.expireTime = System.currentTimeMillis() + (delay > 0 ? timeUnit.toMillis(delay) : 0);
    }

    @Override
    public int compareTo(Delayed o) {
        // Assumes every element compared is a DelayedOrderTask; another Delayed type in the same
        // queue throws ClassCastException here.
        DelayedOrderTask delayedOrderTask = (DelayedOrderTask) o;
        return Long.compare(this.expireTime, delayedOrderTask.expireTime);
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // Reaches zero or below once expireTime has passed, which is when DelayQueue.take releases
        // the task.
        long diffTime = expireTime - System.currentTimeMillis();
        return unit.convert(diffTime, TimeUnit.MILLISECONDS);
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "OrderStatusTrackTask{" +
                "orderId='" + orderId + '\'' +
                ", counter=" + counter +
                ", time=" + expireTime +
                '}';
    }

    public int getCounter() {
        return counter;
    }
}
