/*
 * Started service that sends periodic heartbeat requests while isActive is set. onCreate derives
 * the heartbeat interval from a stored numeric flag and registers StateReceiver. onStartCommand
 * reads a JSON config from the intent and, when its state field is 32, sends a first heartbeat and
 * schedules heartbeatTask. StateReceiver pauses or resumes the loop on three broadcast actions,
 * and the handler callback sends an extra heartbeat after a long gap. isActive, params and the
 * tick times are shared by the task, the receiver and the handler callback, all driven through one
 * lazily created Handler.
 */
package com.fenterex.lib.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.ApiClientHolder;
import com.fenterex.EventReporter;
import com.fenterex.PrefsHelper;
import com.fenterex.PropertyTokenReplacer;
import com.fenterex.RequestManager;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineService extends Service {
    private Handler handler;
    /**
     * Gates heartbeatTask; once it is false, the task neither sends nor reschedules itself.
     */
    public boolean isActive = false;
    /**
     * Heartbeat period in milliseconds; 0 means onStartCommand starts no heartbeat.
     */
    private long interval = 0;
    private JSONObject params;
    private String configJson = "";
    private StateReceiver receiver = null;
    /**
     * Seconds since the epoch when heartbeating began; it stays 0 if heartbeating never started,
     * and the receiver then skips rescheduling.
     */
    private long startTime = 0;
    private long lastTick = 0;
    /**
     * Latest tick in seconds, sent with each request; lastTick keeps the previous value for the
     * gap check in the handler.
     */
    private long nowTick = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String authState = PrefsHelper.getPrefFlagText(OnlineService.this);
        // An empty flag leaves interval at 0; any other text is parsed as an int.
        if(!"".equals(authState)) {
            int authVal = Integer.parseInt(authState);
            if(authVal > 40) {
                // Values above 40 give 5 minutes, plus 5 more per step above 41, in milliseconds:
                // 41 gives 300000 ms and 43 gives 15 minutes, or 900000 ms; 40 or below keeps 0.
                this.interval = (long)((5 + 5 * (authVal - 41)) * 60 * 1000);
            }
        }

        int level = Logger.level;

        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(NativeBridge.decodeString(new byte[] {}, new byte[] {}));
        filter.addAction(NativeBridge.decodeString(new byte[] {}, new byte[] {}));
        filter.addAction(NativeBridge.decodeString(new byte[] {}, new byte[] {}));
        receiver = new StateReceiver();
        // Registered for the service's lifetime and unregistered in onDestroy.
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        int level = Logger.level;
        if(receiver != null) {
            unregisterReceiver(receiver);
        }
        // Cancels any pending heartbeat so the task does not run after the service is destroyed.
        getHandler().removeCallbacks(heartbeatTask);
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int level = Logger.level;
        try {
            // A null intent or missing extras throws here and is swallowed by the outer catch,
            // leaving the service running without a heartbeat.
            Bundle bundle = intent.getExtras();
            this.configJson = bundle.getString(NativeBridge.decodeString(new byte[] {}, new byte[] {}), "");
            if (this.configJson != null && !"".equals(this.configJson) && this.interval > 0) {
                // Set before the state check, so it stays true even when the state is not 32 and
                // nothing is scheduled.
                isActive = true;
                try{
                    params = new JSONObject(this.configJson);
                    int authState = params.getInt(NativeBridge.decodeString(new byte[] {}, new byte[] {}));
                    // Only state 32 starts the loop: one heartbeat goes out at once, then
                    // heartbeatTask repeats every interval.
                    if(32 == authState) {
                        this.startTime = System.currentTimeMillis() / 1000;
                        sendHeartbeat();
                        getHandler().postDelayed(heartbeatTask, this.interval);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e) {}
        // Returns Service's default start mode whether or not heartbeating began.
        return super.onStartCommand(intent, flags, startId);
    }

    // 任务被移除时上报事件
    @Override
    public void onTaskRemoved(Intent rootIntent){
        super.onTaskRemoved(rootIntent);
        EventReporter.getInstance().reportEvent(4);
    }

    private void sendHeartbeat() {
        if(params != null) {
            // jsonPost is the same object as params, so the three fields added below stay in
            // params and are overwritten on each heartbeat.
            JSONObject jsonPost = params;
            // nowTick is still 0 for the first heartbeat sent from onStartCommand, since only the
            // task and the handler callback set it.
            String nowTickStr = nowTick + "";
            String startTimeStr = startTime + "";
            Callback callback = new Callback() {
                @Override
                public void callback(String responseString) {
                    Logger.i(NativeBridge.decodeString(new byte[] {}, new byte[] {}));
                }
            };

            ApiClientHolder.getInstance().getClass();
            try{
                jsonPost.put(NativeBridge.decodeString(new byte[] {}, new byte[] {}), PrefsHelper.getPrefFlagText(OnlineService.this));
                jsonPost.put(NativeBridge.decodeString(new byte[] {}, new byte[] {}), startTimeStr);
                jsonPost.put(NativeBridge.decodeString(new byte[] {}, new byte[] {}), nowTickStr);
            }catch (JSONException e){
                e.printStackTrace();
            }
            // Passes false and 0 in the positions BasePlatform.paySecondRequest names the
            // login-check and HTTP flags; the response is only logged.
            RequestManager.getInstance().sendRequest(OnlineService.this, PropertyTokenReplacer.pathTokenD, jsonPost, callback, false, 0);
        }
    }

    private final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // A run left posted after a pause finds isActive false and ends the loop without
            // rescheduling.
            if(isActive) {
                nowTick = System.currentTimeMillis() / 1000;
                sendHeartbeat();
                if(interval > 0) {
                    getHandler().postDelayed(heartbeatTask, interval);
                }
            }
        }
    };

    public Handler getHandler() {
        if(this.handler == null) {
            // Bound to the looper of the thread that first calls getHandler; the service and
            // receiver callbacks that call it run on the main thread.
            this.handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    lastTick = nowTick;
                    nowTick = System.currentTimeMillis() / 1000;
                    // Gap in seconds since the previous tick; a heartbeat goes out only above
                    // 60000 seconds, e.g. ticks at 1000 and 62000 give 61000 and send. With no
                    // tick recorded yet, lastTick is 0 and the gap is the full epoch seconds, so
                    // one is sent.
                    long tickSecond = nowTick - lastTick;
                    if(tickSecond > 60000L) {
                        sendHeartbeat();
                    }
                    // Returning false lets Handler.handleMessage run as well.
                    return false;
                }
            });
        }
        return this.handler;
    }

    class StateReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first two actions pause heartbeating; only the second also cancels the pending
            // task, while the first leaves it posted to find isActive false.
            if (NativeBridge.decodeString(new byte[] {}, new byte[] {}).equals(intent.getAction()) || NativeBridge.decodeString(new byte[] {}, new byte[] {}).equals(intent.getAction())) {
                int level = Logger.level;
                isActive = false;
                if(NativeBridge.decodeString(new byte[] {}, new byte[] {}).equals(intent.getAction())) {
                    getHandler().removeCallbacks(heartbeatTask);
                }
                // Message 0 triggers the gap check in the handler callback, which may send a
                // heartbeat.
                getHandler().sendEmptyMessage(0);
            } else if (NativeBridge.decodeString(new byte[] {}, new byte[] {}).equals(intent.getAction())) {
                int level = Logger.level;
                isActive = true;
                // Resumes only if the loop had started; removing before posting keeps a single
                // scheduled task, which runs one interval later.
                if(startTime > 0) {
                    getHandler().removeCallbacks(heartbeatTask);
                    getHandler().postDelayed(heartbeatTask, interval);
                }
            }
        }
    }
}
