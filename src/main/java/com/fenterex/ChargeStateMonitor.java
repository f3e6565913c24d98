/*
 * Registers a broadcast receiver for one action and uses an integer extra of that broadcast to
 * decide whether a five-minute timeout task should be armed on a Handler. start and stop pair
 * receiver registration with clearing pending callbacks. The receiver passes each decision to the
 * handler thread, which reposts or drops the delayed task.
 */
package com.fenterex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.fenterex.crypto.NativeBridge;

public final class ChargeStateMonitor {

    private final Context context;
    private final BroadcastReceiver receiver;
    private Handler handler;
	private Runnable timeoutTask;

	private boolean registered = false;
	/**
	 * Set only from broadcasts and false until the first matching one arrives, so start alone
	 * posts nothing.
	 */
	private boolean timeoutEnabled;

    public ChargeStateMonitor(Context context, Runnable timeoutTask) {
        this.context = context;
		this.timeoutTask = timeoutTask;
		
		receiver = new ChargeReceiver();
		// The no-argument Handler binds to the constructing thread's Looper, so the monitor must
		// be created on a thread that has one.
		handler = new Handler();
    }
	
	public void start() {
		if (!registered) {
			context.registerReceiver(receiver, new IntentFilter(NativeBridge.decode(new byte[]{}, new byte[]{})));
			registered = true;
		}
		
		// Passing null clears every pending callback, so repeated start calls restart the
		// countdown instead of stacking tasks.
		handler.removeCallbacksAndMessages(null);
		if (timeoutEnabled) {
			// 1000 * 60 * 5 = 300000 ms, five minutes.
			handler.postDelayed(timeoutTask, 1000 * 60 * 5);
		}
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
		if (registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
	}
	
	private void applyTimeoutEnabled(boolean timeoutEnabled) {
		this.timeoutEnabled = timeoutEnabled;
		
		// While unregistered only the flag is stored, and the next start posts the task.
		if (registered) {
			handler.removeCallbacksAndMessages(null);
			if (this.timeoutEnabled) {
				handler.postDelayed(timeoutTask, 1000 * 60 * 5);
			}
		}
	}

    private final class ChargeReceiver extends BroadcastReceiver {
		
        @Override
        public void onReceive(Context context, Intent intent) {
			if (NativeBridge.decode(new byte[]{}, new byte[]{}).equals(intent.getAction())) {
				// the timeout is armed while the received extra is zero or missing
				final boolean enabled = intent.getIntExtra(NativeBridge.decode(new byte[]{}, new byte[]{}), -1) <= 0;
				// Posted rather than applied at once, so the flag and callbacks change on the
				// handler's thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						applyTimeoutEnabled(enabled);
					}
				});
			}
        }
    }
}
