/*
 * Shows a web page in a themed dialog built from a layout whose resources are found by name. A
 * JsBridge and a visibility callback let page script dismiss or show the dialog. A URL set with
 * setUrl before creation is loaded in onCreate, while loadUrl loads one at any later time, clears
 * history and registers a fresh bridge. The locked and clearOnExit fields are package-visible so
 * WebViewDialogCallback can read them and reset clearOnExit when the page dismisses the dialog.
 * release removes the bridge and destroys the web view.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.fenterex.DisplayUtils;
import com.fenterex.JsBridge;
import com.fenterex.ResourceUtils;
import com.fenterex.crypto.NativeBridge;

public class WebViewDialog extends Dialog {

    private ProgressWebView webView;

    boolean locked = false;

    boolean clearOnExit = false;
    private String url;
    private View contentView;

    /**
     * Sizes the window to the screen width and height reported by DisplayUtils. setLayout is
     * called only when either value differs from the current attributes, so repeated calls with an
     * unchanged size skip a new layout pass.
     */
    static void fitWindow(WebViewDialog dialog){
        Window window = dialog.getWindow();
        if(window!=null){
            int width = DisplayUtils.getScreenWidth(dialog.getContext());
            int height = DisplayUtils.getScreenHeight(dialog.getContext());
            if(width!=window.getAttributes().width||height!=window.getAttributes().height) {
                window.setLayout(width, height);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getWindow()!=null){
            // Turns on hardware acceleration for this dialog's window before any content is added.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        contentView = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})),null,false);
        webView = contentView.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        if (webView != null) {
            // The listener, the bridge callback and the visibility callback all receive this
            // dialog so they can act on it.
            webView.addOnLayoutChangeListener(new WebViewLayoutChangeListener(this));

            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.addJavascriptInterface(new JsBridge(webView,new WebViewDialogCallback(this)),NativeBridge.decode(new byte[]{}, new byte[]{}));
            webView.setViewVisibilty(new WebViewDialogVisibilityCallback(this));
        }
        // This handles a URL stored by setUrl before creation. loadUrl would do nothing while
        // webView was still null.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
        // The task is posted so it runs after the content view has been attached and laid out.
        contentView.post(new WebViewDialogLayoutTask(this));
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    public WebViewDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context,NativeBridge.decode(new byte[]{}, new byte[]{})));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    public View getContentView() {
        return contentView;
    }

    public void loadUrl(String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            this.url = url;
            webView.setNeedClearHistory(true);

            // This bridge's inline callback dismisses directly and skips the locked and
            // clearOnExit notice in WebViewDialogCallback. Objects added with
            // addJavascriptInterface become visible to the page on the next load, which the
            // following lines start.
            JsBridge bridge = new JsBridge(this.webView, new JsBridge.ContentView() {
                @Override
                public void dismiss() {
                    WebViewDialog.this.dismiss();
                }

                @Override
                public void show() {
                    WebViewDialog.this.show();
                }

                @Override
                public void setCancelable2(int cancel) {
                    WebViewDialog.this.setCancelable(cancel!=1);
                }


            });

            webView.addJavascriptInterface(bridge, NativeBridge.decode(new byte[]{}, new byte[]{}));
            webView.loadUrlDelayed(url,0,false);
        }
    }

    public void release() {
        if (webView != null) {
            webView.removeJavascriptInterface(NativeBridge.decode(new byte[]{}, new byte[]{}));
            webView.destroy();
        }
    }

    public void setUrl(String url) {
        // This only stores the URL for onCreate to read. After creation it does not change the
        // page, so loadUrl is needed then.
        this.url = url;
    }

    public void setClearOnExit(boolean clearOnExit) {
        this.clearOnExit = clearOnExit;
    }

    /**
     * Sets the flag that WebViewDialogCallback checks and disables cancelling with the back key.
     */
    public void lock() {
        this.locked = true;
        setCancelable(false);
    }
}
