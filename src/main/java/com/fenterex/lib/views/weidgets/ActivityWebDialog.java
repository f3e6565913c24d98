/*
 * Shows a full-screen dialog that hosts a progress web view and loads a fixed address from
 * PropertyTokenReplacer. A JsBridge lets page script dismiss or show the dialog and change whether
 * it can be cancelled. A back press steps back through the web view's history before it closes the
 * dialog.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.fenterex.JsBridge;
import com.fenterex.PropertyTokenReplacer;
import com.fenterex.crypto.NativeBridge;

public class ActivityWebDialog extends Dialog {
    private ProgressWebView webView;
    public ActivityWebDialog(Activity activity){
        // The platform Animation_Dialog style is passed as the dialog's theme resource.
        super(activity, android.R.style.Animation_Dialog);
    }
    @Override
    public void onBackPressed() {
        // webView stays null until onCreate runs, so this check must come before canGoBack.
        if(webView!=null&&webView.canGoBack()){
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.webView = new ProgressWebView(getContext(), null);
        setContentView(webView, new FrameLayout.LayoutParams(-1, -1));

        if (getWindow() != null) {
            // -1 is MATCH_PARENT, so the window fills the screen in both directions.
            getWindow().setLayout(-1, -1);
        }

        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.addJavascriptInterface(new JsBridge(webView, new JsBridge.ContentView() {
            @Override
            public void dismiss() {
                ActivityWebDialog.this.dismiss();
            }

            @Override
            public void show() {
                ActivityWebDialog.this.show();
            }
            @Override
            public void setCancelable2(int cancel) {
                // Only the value 1 makes the dialog non-cancelable. Any other value, such as 0 or
                // 2, makes it cancelable.
                ActivityWebDialog.this.setCancelable(cancel!=1);
            }
        }), NativeBridge.decode(new byte[]{}, new byte[]{}));
        webView.setViewVisibilty(new ProgressWebView.ViewVisibilityCallback() {
            @Override
            public void setVisible() {
            }

            @Override
            public void setGone() {
            }

            @Override
            public void backToHome() {
            }

            @Override
            public void getWebTitle(String title) {
            }

            @Override
            public void closeWeb() {
                ActivityWebDialog.this.dismiss();
            }
        });
        // Loads the configured address with a delay argument of 0 as soon as the view is built.
        webView.loadUrlDelayed(PropertyTokenReplacer.combinedKey,0,false);
    }
}
