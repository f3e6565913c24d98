/*
 * Shows toasts on the main thread by posting messages to a handler bound to the main looper.
 * toast() sends message kind 1, which carries a Context in obj and the text in the message's data
 * bundle; the handler builds a short toast from it. mctoast() builds a long toast around an
 * inflated custom layout on the calling thread. It then posts the toast as message kind 2,
 * optionally delayed, and the handler only calls show().
 */
package com.fenterex.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterex.ResourceUtils;
import com.fenterex.crypto.NativeBridge;

public class ToastUtil {

    /**
     * The main looper makes every show() run on the UI thread, whichever thread posted the
     * message.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A message whose obj is not a Context is dropped without showing anything.
                    Context context = null;
                    if (msg.obj instanceof Context) {
                        context = ((Context) msg.obj).getApplicationContext();
                    } else {
                        break;
                    }

                    // The key must equal the one toast() writes the text under; both use the same
                    // decode call.
                    CharSequence text = msg.getData()
                            .getCharSequence(NativeBridge.decodeString(new byte[]{}, new byte[]{}));
                    Toast.makeText(context, text, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 2:

                    Toast toast = null;
                    // Kind 2 expects the finished Toast from mctoast; any other obj is ignored.
                    if (msg.obj instanceof Toast) {
                        toast = (Toast) msg.obj;
                    } else {
                        break;
                    }
                    toast.show();
                    break;
            }
        }
    };

    public static void mctoast(Context context, String str) {
        // A zero delay posts the toast to show as soon as the main thread handles it.
        mctoast(context, str, 0);
    }

    /**
     * 自定义xml，实现自定义的toast
     */
    public static void mctoast(Context context, String str, long delayTime) {
        // The layout and its text view are looked up by name through ResourceUtils, so both
        // resources must exist under those names.
        Toast toast = new Toast(context);
        View layout = LayoutInflater.from(context).inflate(
                ResourceUtils.getLayoutId(context,
                    NativeBridge.decodeString(new byte[]{}, new byte[]{})), null);
        TextView textV = layout
                .findViewById(ResourceUtils.getViewId(context,
                    NativeBridge.decodeString(new byte[]{}, new byte[]{})));
        textV.setText(str);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        // delayTime is in milliseconds. Handler.sendMessageDelayed treats a negative delay as
        // zero.
        mainHandler.sendMessageDelayed(mainHandler.obtainMessage(2, toast), delayTime);
    }

    public static void toast(Context context, String msg) {
        // Null or empty text posts nothing. getData() creates the message's bundle on first use.
        if (!TextUtils.isEmpty(msg)) {
            Message message = mainHandler.obtainMessage(1, context);
            message.getData().putCharSequence(NativeBridge.decodeString(new byte[]{}, new byte[]{}), msg);
            message.sendToTarget();
        }
    }

}
