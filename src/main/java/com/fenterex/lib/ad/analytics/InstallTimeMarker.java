/*
 * Gates ad display by two configurable rules. The install-day rule allows showing only on the
 * calendar day first recorded, and the marker rule allows showing only the first time a per-slot
 * marker is seen. init stores the first-launch time in preferences once, and creates the marker
 * file when either rule is on. canShow then checks those records and requires both rules to pass,
 * and isAllowed delegates to it. Records are kept both in preferences and as files under
 * DeviceInfoStore's storage path, and each rule consults both.
 */
package com.fenterex.lib.ad.analytics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.DeviceInfoStore;
import com.fenterex.PrefsHelper2;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.init.GameData;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

class InstallTimeMarker extends AdDelegate.IA {
    private boolean useMarker;
    private boolean useInstallTime;
    private static final String INSTALL_TIME_KEY = NativeBridge.decode(new byte[]{}, new byte[]{});
    private String markerPath;
    private static final String MARKER_KEY_PREFIX = NativeBridge.decode(new byte[]{}, new byte[]{});

    @Override
    public void init(Application app) {
        super.init(app);
        GameData app1 = CoreData.getInstance().getGameData(app);
        useMarker = NativeBridge.decode(new byte[]{}, new byte[]{}).equals(app1.getProperty(NativeBridge.decode(new byte[]{}, new byte[]{})));
        useInstallTime = NativeBridge.decode(new byte[]{}, new byte[]{}).equals(app1.getProperty(NativeBridge.decode(new byte[]{}, new byte[]{})));
        long installTime = PrefsHelper2.getLong2(app, INSTALL_TIME_KEY, 0L);
        // Writes the time only once, so later launches keep the first recorded value.
        if (installTime == 0) {
            PrefsHelper2.putLong(app, INSTALL_TIME_KEY, System.currentTimeMillis());
        }

        try {
            if (useInstallTime || useMarker) {
                // Creating the file here sets its last-modified time to the first day, which
                // canShow later compares with today; createNewFile leaves an existing file
                // untouched.
                File marker = new File(getMarkerPath(app));
                if (!marker.isFile()) {
                    if (!marker.getParentFile().isDirectory()) {
                        marker.getParentFile().mkdirs();
                    }

                    marker.createNewFile();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean canShow(Context context, int entryPoint) {
        // With both rules off, showing is always allowed and no files are touched.
        if (!useInstallTime && !useMarker) {
            return true;
        }

        try {
            boolean allowShow = true;
            if (useInstallTime) {
                long markerTime = PrefsHelper2.getLong2(context, INSTALL_TIME_KEY, 0L);
                // A stored time from an earlier day blocks showing outright; a missing time of 0
                // falls through to the file check.
                if (markerTime != 0 && !isSameDay(markerTime)) {
                    allowShow = false;
                } else {
                    File marker = new File(getMarkerPath(context));
                    if (marker.isFile()) {
                        // An existing marker allows showing only if it was last modified today; a
                        // missing one is created, and this call still allows showing.
                        allowShow = isSameDay(marker.lastModified());
                    } else {
                        if (!marker.getParentFile().isDirectory()) {
                            marker.getParentFile().mkdirs();
                        }

                        marker.createNewFile();
                    }
                }
            }

            boolean allowShow2 = true;
            if (useMarker) {
                // The marker rule checks slot 3, not the entryPoint argument. Because
                // ensureMarkerFile records the slot, it passes only on the first call, so calling
                // canShow and then isAllowed for one decision yields false the second time.
                allowShow2 = ensureMarkerFile(context, 3);
            }

            return allowShow && allowShow2;
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
    }

    // Returns true only when the marker for this slot is recorded for the first time.
    private boolean ensureMarkerFile(Context context, int entryPoint) throws IOException {
        // The referrer must split into at least two parts, or indexing refers[1] throws; the slot
        // number is appended to the path so each slot has its own file.
        String[] refers = GameCore.getRefer(context).split(NativeBridge.decode(new byte[]{}, new byte[]{}));
        File marker = new File(DeviceInfoStore.getStoragePath(context) + NativeBridge.decode(new byte[]{}, new byte[]{}) + File.separator + NativeBridge.decode(new byte[]{}, new byte[]{}) + refers[0] + NativeBridge.decode(new byte[]{}, new byte[]{}) + refers[1] + context.getPackageName().replace(NativeBridge.decode(new byte[]{}, new byte[]{}), "") + entryPoint);
        String key = NativeBridge.decode(new byte[]{}, new byte[]{}) + entryPoint;
        // True comes back only when neither the preference flag nor the file exists. Either one
        // alone marks the slot as seen, and the missing one is written so both stores agree.
        if (!PrefsHelper2.getBoolean2(context, MARKER_KEY_PREFIX + key, false)) {
            if (!marker.isFile()) {
                key = NativeBridge.decode(new byte[]{}, new byte[]{}) + entryPoint;
                PrefsHelper2.putBoolean(context, MARKER_KEY_PREFIX + key, true);
                if (!marker.getParentFile().isDirectory()) {
                    marker.getParentFile().mkdirs();
                }

                marker.createNewFile();
                return true;
            }

            key = NativeBridge.decode(new byte[]{}, new byte[]{}) + entryPoint;
            PrefsHelper2.putBoolean(context, MARKER_KEY_PREFIX + key, true);
        } else if (!marker.isFile()) {
            if (!marker.getParentFile().isDirectory()) {
                marker.getParentFile().mkdirs();
            }

            marker.createNewFile();
        }

        return false;
    }

    private String getMarkerPath(Context context) {
        // Built on first use and reused for the life of this instance.
        if (TextUtils.isEmpty(markerPath)) {
            String[] refers = GameCore.getRefer(context).split(NativeBridge.decode(new byte[]{}, new byte[]{}));
            markerPath = DeviceInfoStore.getStoragePath(context) + NativeBridge.decode(new byte[]{}, new byte[]{}) + File.separator + NativeBridge.decode(new byte[]{}, new byte[]{}) + refers[0] + NativeBridge.decode(new byte[]{}, new byte[]{}) + refers[1] + context.getPackageName().replace(NativeBridge.decode(new byte[]{}, new byte[]{}), "");
        }

        return markerPath;
    }

    private boolean isSameDay(long targetTime) {
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));
        Calendar marker = Calendar.getInstance();
        marker.setTime(new Date(targetTime));
        // Compares year and day-of-year in the default time zone, so 23:59 and 00:01 the next day
        // differ, and 31 December against 1 January fails on the year check.
        if (marker.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            int diff = marker.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
            return diff == 0;
        } else {
            return false;
        }
    }

    @Override
    public boolean isAllowed(Context context, int entryPoint) {
        return canShow(context, entryPoint);
    }
}
