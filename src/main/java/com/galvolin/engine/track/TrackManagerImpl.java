/*
 * Forwards analytics events to trackers loaded from configuration and follows finished orders with
 * delayed status checks. init builds one tracker per config entry and, only if at least one
 * exists, creates the delay queue and its consumer thread. A FINISH_ORDER event queues a first
 * check; the thread takes due tasks and sends a status request, whose callback either reports a
 * PURCHASE event through trackEvent or queues the next attempt. release stops the thread.
 */
package com.galvolin.engine.track;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.manager.TrackManager;
import com.galvolin.network.CheckOrderRequest;
import com.galvolin.utils.Debug;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TrackManagerImpl implements TrackManager {

    /**
     * Unit applied to the values from getDelayTime, so those values are seconds.
     */
    public static final TimeUnit DEFAULT_DELAY_QUEUE_TIME_UNIT = TimeUnit.SECONDS;
    private final List<Tracker> trackerList = new ArrayList<Tracker>();

    /**
     * 延迟队列，用于延迟执行订单状态查询
     */
    private DelayQueue<DelayedOrderTask> delayQueue;

    /**
     * 监听延迟队列的执行线程
     */
    private DelayQueueThread delayQueueThread;

    @Override
    public void init(GalvolinRunConfig config) {
        List<TrackerConfig> trackerConfigs = config.getTrackerList();
        for (TrackerConfig trackerConfig : trackerConfigs) {
            initThirdPlatform(trackerConfig);
        }
        // With no trackers delayQueue stays null, and putOrderStatusCheckTask then drops every
        // order check.
        if (trackerList.size() > 0) {
            delayQueue = new DelayQueue<DelayedOrderTask>();
            delayQueueThread = new DelayQueueThread();
            delayQueueThread.start();
        }
    }

    /**
     * 使用参数定义，初始化第三方统计平台
     *
     * @param trackerConfig 初始化参数定义
     */
    public void initThirdPlatform(TrackerConfig trackerConfig) {
        try {
            // The class name is the fixed package prefix, the tracker name, then "Tracker"; the
            // class must implement Tracker and declare a Map constructor.
            Class<?> clazz = Class.forName("com.gavegame.ads.track." + trackerConfig.getTrackerName() + "Tracker");
            Constructor<?> constructor = clazz.getDeclaredConstructor(Map.class);
            trackerList.add((Tracker) constructor.newInstance(trackerConfig.getParams()));
        } catch (Exception e) {
            Debug.e(e);
            // A failing tracker aborts init with an unchecked exception before the queue and
            // thread are created.
            throw new RuntimeException("Cannot init this Tracker : " + trackerConfig.getTrackerName());
        }
    }

    @Override
    public void release() {
        if (delayQueueThread != null) {
            delayQueueThread.shutdown();
        }
    }

    @Override
    public void trackEvent(final TrackEvent trackEvent) {
        if (trackEvent.getEventName().equals("FINISH_ORDER")) {
            // The order id comes from the event's "orderId" extra; the first check becomes due 60
            // seconds later.
            String orderNumber = trackEvent.getExtraParam("orderId");
            putOrderStatusCheckTask(orderNumber, 1, getDelayTime(1));
        }
        // Every event reaches the trackers, including FINISH_ORDER itself and the PURCHASE events
        // raised by order checks.
        for (Tracker tracker : trackerList) {
            tracker.trackEvent(trackEvent);
        }
    }

    //订单查询延迟时间
    private long getDelayTime(int counter) {
        // Delay before attempt number counter: 1 gives 60 s, 2 gives 120 s, 3 gives 300 s,
        // anything else 60 s.
        switch (counter) {
            case 1:
                return 60;
            case 2:
                return 60 * 2;
            case 3:
                return 60 * 5;
            default:
                return 60;
        }
    }

    private class DelayQueueThread extends Thread {
        /**
         * Interrupting makes a blocked take throw, which ends the run loop; the join then waits a
         * bounded time for the thread to finish.
         */
        protected void shutdown() {
            this.interrupt();
            try {
                this.join(1000 * 5); // Wait 5 seconds to stop
            } catch (InterruptedException e) {
                Debug.w("TrackManagerImpl-DelayQueue", "Interrupted Exception");
                Debug.w(e);
            }
        }

        @Override
        public void run() {
            while (true) {
                // 线程将会在 DelayQueue 有元素并且延迟到期时返回。
                try {
                    // Blocks until the earliest task is due; tasks are handled one at a time on
                    // this thread.
                    DelayedOrderTask delayedOrderTask = delayQueue.take();
                    Debug.e("DelayQueue take Element , Order is " + delayedOrderTask.getOrderId());
                    requestOrderCheck(delayedOrderTask);
                } catch (InterruptedException e) {
                    Debug.e(e);
                    // Interruption is the only way out of the loop; an unchecked exception from
                    // requestOrderCheck is not caught here and ends the thread.
                    break;
                }
            }
        }
    }

    private void requestOrderCheck(final DelayedOrderTask orderTask) {
        CheckOrderRequest checkOrderRequest = new CheckOrderRequest(orderTask.getOrderId(), null) {
            @Override
            protected void onCheckOrderSuccess(JSONObject jo) {
                String status = jo.optString("status");
                // A status of "100" or "1000" counts as paid and ends tracking of that order with
                // a PURCHASE event built from the response fields.
                if (status.equals("100") || status.equals("1000")) {
                    Debug.i("Order " + orderTask.getOrderId() + " finished Payment .");
                    //订单查询成功,流程结束
                    TrackEvent trackEvent = new TrackEvent("PURCHASE")
                            .setExtraParams("amount", jo.optString("amount"))
                            .setExtraParams("product_id", jo.optString("product_id"))
                            .setExtraParams("product_name", jo.optString("product_name"))
                            .setExtraParams("product_description", jo.optString("product_description"));
                    trackEvent(trackEvent);
                } else {
                    Debug.i("Order " + orderTask.getOrderId() + " not finished .");
                    int counter = orderTask.getCounter();
                    counter += 1;
                    // Trace: attempts 1, 2 and 3 fall due 60, 180 and 480 seconds after
                    // FINISH_ORDER; an unpaid result on attempt 3 gives counter 4, so no further
                    // task is queued.
                    if (counter <= 3) {
                        putOrderStatusCheckTask(orderTask.getOrderId(), counter, getDelayTime(counter));
                    }
                }
            }

            @Override
            protected void onCheckOrderFailed(int error, String msg) {
                // A failed request is only logged; nothing is re-queued, so that order is not
                // checked again.
                Debug.e("Order " + orderTask.getOrderId() + " checked failed " + error + "  , msg : " + msg);
            }
        };
        checkOrderRequest.connect();
    }

    private void putOrderStatusCheckTask(String orderNumber, int counter, long delayTime) {
        if (delayQueue != null) {
            DelayedOrderTask delayedOrderTask = new DelayedOrderTask(orderNumber, counter, delayTime, DEFAULT_DELAY_QUEUE_TIME_UNIT);
            delayQueue.put(delayedOrderTask);
        }
    }
}
