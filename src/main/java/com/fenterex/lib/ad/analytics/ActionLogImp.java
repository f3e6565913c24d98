package com.fenterex.lib.ad.analytics;

import android.app.Application;
import android.content.Context;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.model.LSEventData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.utils.Logger;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 广告归因上报：把每个调用交给各个上报器
 */
public class ActionLogImp {
    private static final TaskQueue taskQueue = new TaskQueue();

    static class TaskQueue {
        final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
        final Random random = new Random();
        volatile boolean running;

        synchronized void add(Runnable task) {
            tasks.offer(task);
            if (!running) {
                running = true;
                new Thread(new QueueWorker(this)).start();
            }
        }
    }

    public static void applicationOnCreate(Application app) {
        AppLogReporter.getInstance().init2(app);
        BaiduStats.Holder.INSTANCE.init(app);
        GdtReporter.getInstance().init(app);
        GismReporter.getInstance().init(app);
        TurboReporter.Holder.instance.init(app);
        TurboReporter.Holder.instance.reportAdInit();
    }

    public static void onCreate(Context context) {
        BaiduStats.Holder.INSTANCE.logLaunchAction();
        GdtReporter.getInstance().sendLaunchEvent();
        GismReporter.getInstance().onLaunchApp();
    }

    public static void onResume(Context context) {
        AppLogReporter.getInstance().onResume(context);
        BaiduStats.Holder.INSTANCE.logStartAction();
        GdtReporter.getInstance().sendStartEvent();
        TurboReporter.Holder.instance.onPageResume(context);
    }

    public static void onPause(Context context) {
        AppLogReporter.getInstance().onPause(context);
        GdtReporter.getInstance().sendStopEvent();
        TurboReporter.Holder.instance.onPageSuspend(context);
    }

    public static void onDestroy(Context context) {
        GismReporter.getInstance().onExitApp();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BaiduStats.Holder.INSTANCE.onPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void dispatchEvent(LSEventData data) {
        switch (data.getEid()) {
            case 31:
                AppLogReporter.getInstance().reportRoleCreate(data.getDrname());
                GdtReporter.getInstance().sendRoleEvent(data.getDrname());
                TurboReporter.Holder.instance.reportRoleCreate(data.getDrname());
                break;
            case 32:
                GdtReporter.getInstance().sendPageEvent(data.getDsname());
                break;
            case 35:
                int level = parseLevel(data.getDrlevel());
                AppLogReporter.getInstance().onLevelUpdate(level);
                GdtReporter.getInstance().sendLevelEvent(level);
                TurboReporter.Holder.instance.reportRoleUpgrade(level);
                break;
            default:
                break;
        }
    }

    private static int parseLevel(String level) {
        try {
            return Integer.parseInt(level.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static void setUserId(String oaid) {
        BaiduStats.Holder.INSTANCE.setOaid(oaid);
    }

    public static void logRegister(Context context, String type) {
        AppLogReporter.getInstance().reportRegister(type, true);
        GismReporter.getInstance().onRegister(type);
    }

    public static void logCompleteOrder(Context context, int amountCents) {
        AppLogReporter.getInstance().reportCheckout(amountCents);
        TurboReporter.Holder.instance.reportOrder(amountCents);
    }

    /** A paid order: the SDK's current order, under the given payment type. */
    public static void logPurchase(Context context, String type) {
        LSOrder order = CoreData.getInstance().getOrder();
        int amountCents = order == null ? 0 : order.getMoney();
        String orderId = order == null ? null : order.getDsn();
        AppLogReporter.getInstance().reportPurchase(type, null, null, amountCents / 100, null, orderId, true,
                amountCents, null, 0);
        BaiduStats.Holder.INSTANCE.logEvent(amountCents, orderId, 0);
        GdtReporter.getInstance().sendPayEvent(amountCents, orderId, 0);
        GismReporter.getInstance().onPay(amountCents, orderId, 0);
        TurboReporter.Holder.instance.reportPay(amountCents, orderId, 0);
    }

    public static void release() {
        GdtReporter.getInstance().cancelPendingEvents();
        taskQueue.tasks.clear();
    }

    /** Each reported event, logged one after another with a pause between them. */
    static void sendEvent(final int value, final HashMap<String, Object> extras) {
        taskQueue.add(new Runnable() {
            @Override
            public void run() {
                Logger.d(value + " " + extras);
            }
        });
    }
}
