/*
 * Runs one runtime permission request at a time from a retained fragment and reports the outcome
 * to a callback. request stores the callback under a random request code and, on API 23 and later,
 * asks the system. The result arrives in onRequestPermissionsResult, which looks up and removes
 * that callback, then calls onGranted or onDenied. The requesting flag, shared by both methods,
 * blocks overlapping requests until a result comes back.
 */
package com.fenterex;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.fenterex.crypto.NativeBridge;

import java.util.ArrayList;
import java.util.Random;

public class PermissionFragment extends Fragment {
    /**
     * Callbacks waiting for a result, keyed by request code; an entry is removed when its result
     * is handled.
     */
    private final SparseArray<PermissionHelper.PermissionCallback> callbacks = new SparseArray<>();
    private final Random random = new Random();
    private boolean requesting;

    // Only one request may be pending at a time; a second one is reported as denied right away.
    public void request(String[] permissions, PermissionHelper.PermissionCallback callback) {
        if (!this.requesting) {
            this.requesting = true;
            int attempts = 0;
            int requestCode;
            do {
                // Codes fall in 0..65534; after ten tries the last code is used even if taken, and
                // put then replaces that callback.
                requestCode = this.random.nextInt(65535);
                attempts++;
            } while (this.callbacks.indexOfKey(requestCode) >= 0 && attempts < 10);
            this.callbacks.put(requestCode, callback);
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissions, requestCode);
                return;
            }
            // Below API 23 there is no runtime prompt, so the flag is cleared and success is
            // reported at once.
            this.requesting = false;
            callback.onGranted();
            return;
        }
        callback.onDenied(new String[0]);
        Log.w(PermissionFragment.class.getSimpleName(), NativeBridge.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps the callbacks map across configuration changes, so a late
        // result still finds its callback.
        setRetainInstance(true);
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        this.requesting = false;
        PermissionHelper.PermissionCallback callback = this.callbacks.get(i);
        this.callbacks.remove(i);
        if (callback != null) {
            ArrayList arrayList = new ArrayList();
            for (int i2 = 0; i2 < iArr.length; i2++) {
                // Zero means granted; results {0, -1} for {A, B} give onDenied({B}), and an empty
                // results array gives onGranted.
                if (iArr[i2] != 0) {
                    arrayList.add(strArr[i2]);
                }
            }
            if (arrayList.size() == 0) {
                callback.onGranted();
            } else {
                callback.onDenied((String[]) arrayList.toArray(new String[0]));
            }
        }
    }

}
