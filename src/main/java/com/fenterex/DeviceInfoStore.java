/*
 * Persists one DeviceInfo2 record in a file under a directory chosen by getBaseDir, storing the
 * JSON array in the form produced by ZipString.json2ZipString. saveDevice first calls loadDevices
 * and writes only when the stored data gives it the go-ahead, so the first saved record stays in
 * place. getStoragePath joins the base directory with dirName and creates that directory if
 * needed, and both loading and saving build the file path from it.
 */
package com.fenterex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.utils.ZipString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfoStore {


    private static final String dirName = NativeBridge.decrypt(new byte[]{

    }, new byte[]{

    });

    private static final String fileName = NativeBridge.decrypt(new byte[]{

    }, new byte[]{

    });

    @Nullable
    public static List<DeviceInfo2> loadDevices(Context context) {
        // file stays null only if getStoragePath throws, in which case the caller gets null.
        File file = null;
        try {
            file = new File(getStoragePath(context), fileName);
        } catch (Exception e) {
        }
        if (file == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Lines are appended without any separator, so line breaks in the file are dropped
            // before decoding.
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                try {
                    reader.close();
                } catch (Throwable th) {
                }
            }
        } catch (Exception e) {
        }
        // A missing or unreadable file leaves the buffer empty, because the read exception is
        // swallowed, and yields null rather than an empty list.
        if (sb.length() == 0) {
            return null;
        }
        // If decoding or parsing throws, this empty list is returned, so callers see null for no
        // stored data and an empty list for unparseable data.
        List<DeviceInfo2> list = new ArrayList<>();
        try {
            list = JsonUtils.fromJsonArray(ZipString.zipString2Json(sb.toString()), DeviceInfo2.class);
        } catch (Exception e) {

        }
        return list;
    }

    public static void saveDevice(Context context, DeviceInfo2 deviceInfo) {

        List<DeviceInfo2> deviceInfoList = DeviceInfoStore.loadDevices(context);

        File file = null;
        try {
            file = new File(getStoragePath(context), fileName);
        } catch (Exception e) {
        }
        // Only write when no stored entry carries a device id yet
        if (file == null || (deviceInfoList != null && !deviceInfoList.isEmpty()
                && !TextUtils.isEmpty(deviceInfoList.get(0).getDev()))) {
            return;
        }
        // The file always ends up holding a one-element array with only the new record; opening
        // the writer with false replaces earlier content instead of merging with it.
        List<DeviceInfo2> data = new ArrayList<>();
        data.add(deviceInfo);

        try {
            String json = JsonUtils.toJsonArray(data);
            FileWriter fileWriter = new FileWriter(file.getAbsolutePath(), false);
            fileWriter.write(ZipString.json2ZipString(json));
            fileWriter.close();
        } catch (IOException e) {
        }
    }


    /**
     * Returns the directory path with a trailing separator so callers can append a file name
     * directly.
     */
    public static String getStoragePath(Context context) {
        File rootPath = new File(getBaseDir(context), dirName);
        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }
        return rootPath.getPath() + File.separator;
    }

    /**
     * Uses the app-private files directory when both the device and targetSdkVersion are at API 29
     * or above, or when this process lacks the permission whose name NativeBridge.decrypt returns;
     * otherwise it uses the external storage root.
     */
    @Nullable
    public static File getBaseDir(Context context) {
        // 29以上并且targetSdk大于等于29才使用
        if (
                (context.getApplicationInfo().targetSdkVersion >= 29 &&
                        Build.VERSION.SDK_INT >= 29) ||
                        context.checkPermission(
                                NativeBridge.decrypt(new byte[]{

                                }, new byte[]{

                                }),
                                Process.myPid(),
                                Process.myUid()
                        )
                                != PackageManager.PERMISSION_GRANTED) {
            return context.getFilesDir();
        }

        File sdDir = Environment.getExternalStorageDirectory();
        // When the external root is not a directory, it tries to create it and returns null if
        // that fails.
        if (!sdDir.isDirectory()) {
            if (sdDir.mkdirs()) {
                return sdDir;
            }
            sdDir = null;
        }
        return sdDir;
    }
}
