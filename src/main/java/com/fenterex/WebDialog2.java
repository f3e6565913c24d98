/*
 * Shows a web page in a full-screen, undimmed dialog over an activity and wires a JavaScript
 * bridge into it. showDialog sets url before the dialog is created, because onCreate builds the
 * ProgressWebView and loads the page and registers the bridge only when url is non-empty. Back
 * presses walk the web history first, and dismiss also recycles the floating window. release tears
 * the web view down and needs onCreate to have run first.
 */
package com.fenterex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.views.weidgets.ProgressWebView;

public class WebDialog2 extends Dialog {
    final Activity activity;
    ProgressWebView webView;
    private String url;

    public static WebDialog2 showDialog(Activity activity, Boolean cancelable, final String url) {
        if (activity == null) {
            return null;
        }
        WebDialog2 dialog = new WebDialog2(activity);
        dialog.setCancelable(cancelable);
        dialog.url = url;
        @SuppressLint("ObsoleteSdkInt") Window window = null;
        // Dialog.create() exists from API 21; there it runs onCreate without showing, leaving
        // display to the caller, while older versions show the dialog at zero size instead.
        if (Build.VERSION.SDK_INT >= 21) {
            dialog.create();
            window = dialog.getWindow();
            if (window == null) {
                return dialog;
            }
        } else {
            window = dialog.getWindow();
            if (window != null) {
                window.setLayout(0, 0);
            }
            dialog.show();

            dialog.getWindow().getDecorView().post(new DismissTask(dialog));
            if (window == null) {
                return dialog;
            }
        }

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    public WebDialog2(@NonNull Activity activity) {
        // The theme's style id is looked up at run time through ResourceUtils.
        super(activity, ResourceUtils.getStyleId(activity,
                NativeBridge.decryptString(new byte[] {}, new byte[] {})));
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void release() {
        // webView is assigned only in onCreate, so calling this earlier fails.
        webView.removeJavascriptInterface(NativeBridge.decryptString(new byte[] {}, new byte[] {}));
        webView.destroy();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Closing the dialog also recycles the floating window singleton that the bridge events
        // drive.
        FloatWindowManager.InstanceHolder.INSTANCE.recycle();
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setDimAmount(0f);
        // From API 28 the dialog copies the host activity's display-cutout mode, writing
        // attributes only when the two differ.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            if (params.layoutInDisplayCutoutMode != activity.getWindow().getAttributes().layoutInDisplayCutoutMode) {
                params.layoutInDisplayCutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
                getWindow().setAttributes(params);
            }
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new ProgressWebView(getContext(), null);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        final ProgressWebView webView = this.webView;
        webView.setViewVisibilty(new WebDialogCallback(this));
        setContentView(webView);

        // An empty url leaves a blank web view with no bridge attached.
        if (!TextUtils.isEmpty(url) && webView != null) {

            JsBridge bridge = new RedPointBridge(this, webView, new DialogWrapper2(this));
            // Bridge events are answered by JsBridgeHandler, which drives the floating window.
            bridge.setExecCallback(new JsBridgeHandler(this));

            webView.addJavascriptInterface(bridge, NativeBridge.decryptString(new byte[] {}, new byte[] {}));
            webView.loadUrlDelayed(url, 0, false);
        }

    }
}
