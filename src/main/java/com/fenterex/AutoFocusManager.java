/*
 * Keeps a camera refocusing while its focus mode is one listed in SUPPORTED_FOCUS_MODES. start
 * requests one focus pass; the camera's callback posts back to the handler, clears autoFocusing
 * and queues message 1 for 2000 ms later, and handling that message starts the next pass. stop
 * sets stopped, drops the queued message and cancels the current pass, after which scheduling and
 * starting return early until start runs again.
 */
package com.fenterex;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenterex.crypto.NativeBridge;

import java.util.ArrayList;
import java.util.Collection;

public final class AutoFocusManager {

	private static final Collection<String> SUPPORTED_FOCUS_MODES =
			new ArrayList<>(2);
	static {
		SUPPORTED_FOCUS_MODES.add(NativeBridge.decrypt(new byte[]{}, new byte[]{}));
		SUPPORTED_FOCUS_MODES.add(NativeBridge.decrypt(new byte[]{}, new byte[]{}));
	}

	private final Camera camera;
	private boolean stopped;
	private final boolean useAutoFocus;
	private boolean autoFocusing;
	private Handler handler;
	/**
	 * Posting moves the flag reset and the rescheduling onto the looper of the thread that built
	 * this object.
	 */
	private final Camera.AutoFocusCallback autoFocusCallback =
		new Camera.AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						autoFocusing = false;
						scheduleAutoFocus();
					}
				});
			}

		};

	public void stop() {
		this.stopped = true;
		this.autoFocusing = false;
		this.handler.removeMessages(1);
		if (useAutoFocus) {
			try {
				camera.cancelAutoFocus();
			} catch (RuntimeException re) {
				Log.w("", NativeBridge.decrypt(new byte[]{}, new byte[]{}), re);
			}
		}
	}

	public AutoFocusManager(Camera camera, DecodeHintType entityWrapper) {

		Handler.Callback handlerCallback = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				int i = message.what;

				if (i == 1) {
					startAutoFocus();
					return true;
				}

				return false;
			}
		};
		this.handler = new Handler(handlerCallback);
		this.camera = camera;
		String currentFocusMode = camera.getParameters().getFocusMode();

		this.useAutoFocus = SUPPORTED_FOCUS_MODES.contains(currentFocusMode);
		Log.i("", NativeBridge.decrypt(new byte[]{}, new byte[]{}) + currentFocusMode + NativeBridge.decrypt(new byte[]{}, new byte[]{}) + useAutoFocus);
		start();
	}

	private void startAutoFocus() {
		if (!useAutoFocus) {
			return;
		}

		if (stopped) {
			return;
		}

		if (autoFocusing) {
			return;
		}

		try {
			// autoFocusing is set only after the call returns, so a throwing request leaves it
			// false and the catch retries two seconds later.
			camera.autoFocus(autoFocusCallback);
			autoFocusing = true;
		} catch (RuntimeException re) {
			Log.w("", NativeBridge.decrypt(new byte[]{}, new byte[]{}), re);
			scheduleAutoFocus();
		}
	}

	private synchronized void scheduleAutoFocus() {
		if (stopped) {
			return;
		}

		// Keeps at most one pending message 1, so a retry and a callback cannot queue two passes.
		if (handler.hasMessages(1)) {
			return;
		}

		Handler handler = this.handler;
		handler.sendMessageDelayed(handler.obtainMessage(1), 2000L);
	}

	public void start() {
		this.stopped = false;
		startAutoFocus();
	}
}
