package com.fenterex;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.http.Callback;

/**
 * Sends a request through the native transport on a worker thread and hands the reply to the
 * callback on the main thread, with the loading dialog shown meanwhile. The native code of each
 * request type is not in the tree: every type goes as 0.
 */
public class HttpClient {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void sendRequest(final String type, final int method, final String url, final String body,
            @Nullable final Dialog dialog, @Nullable final Callback callback) {
        if (dialog != null) {
            dialog.show();
        }
        TaskExecutor.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                NativeBridge.callWithRetry(0, method, url, body, new Callback() {
                    @Override
                    public void callback(final String response) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                if (callback != null) {
                                    callback.callback(response);
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
