/*
 * Vibrates for 200 ms through the vibrator system service, but only while the flag, off by
 * default, is set. The constructor also sets the activity's volume keys to control the music
 * stream.
 */
package com.fenterex;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.fenterex.crypto.NativeBridge;

/*
 * Vibrates the device on demand while vibration is enabled.
 */
public final class VibrationHelper {
    private boolean vibrationEnabled = false;
    private final Context appContext;

    public VibrationHelper(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Keeps the application context, not the activity, so the helper does not hold the
        // activity alive.
        this.appContext = activity.getApplicationContext();
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }

    public synchronized void vibrate() {
        if (vibrationEnabled) {
            // The service is looked up again on every call. The duration is in milliseconds.
            Vibrator vibrator = (Vibrator)appContext.getSystemService(NativeBridge.decode(new byte[] {}, new byte[] {}));
            vibrator.vibrate(VIBRATION_DURATION);
        }
    }

    public void onVibrationChanged(boolean vibrationEnabled) {
    }

    private static final int VIBRATION_DURATION = 200;
}
