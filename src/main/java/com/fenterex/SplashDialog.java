package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

/**
 * 闪屏：短暂显示后关闭
 */
public class SplashDialog extends Dialog {
    private static final long SHOW_MILLIS = 1500L;
    private Listener listener;

    public interface Listener {
        void onDismiss();
    }

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        View view = new View(context);
        view.setBackgroundColor(Color.BLACK);
        setContentView(view);
        setCancelable(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, SHOW_MILLIS);
    }

    public SplashDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }
}
