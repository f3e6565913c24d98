/*
 * Builds a fixed-width confirmation dialog from a layout that holds a progress web view, a close
 * button and a title view, with each resource looked up by name at runtime. A URL given before
 * onCreate is stored and loaded when the view is built. A URL given afterwards replaces the page
 * and marks the history for clearing. Page script reaches the dialog through a JsBridge wired to
 * ConfirmDialogCallback, and back presses walk the web history before closing.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.TextView;

import com.fenterex.DisplayUtils;
import com.fenterex.JsBridge;
import com.fenterex.ResourceUtils;
import com.fenterex.crypto.NativeBridge;

public class ConfirmWebDialog extends Dialog implements View.OnClickListener {
    private Button closeButton;
    ProgressWebView webView;
    TextView titleView;
    private View contentView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and view ids are resolved by name through ResourceUtils instead of compiled R
        // constants.
        this.contentView = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})), null, false);

        this.webView = contentView.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));

        this.closeButton = contentView.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        this.closeButton.setOnClickListener(this);

        this.titleView=contentView.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));

        // Settings, the bridge and the visibility callback are applied only when the layout really
        // contains the web view.
        if (webView != null) {
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            this.webView.getSettings().setUseWideViewPort(false);
            this.webView.addJavascriptInterface(new JsBridge(webView,new ConfirmDialogCallback(this)),NativeBridge.decode(new byte[]{}, new byte[]{}));
            this.webView.setViewVisibilty(new ConfirmDialogVisibilityCallback(this));
        }
        if(!TextUtils.isEmpty(url)){
            // This loads a URL that setUrl stored before the view existed, passing a delay
            // argument of 50.
            this.webView.loadUrlDelayed(url,50,false);
        }
        setContentView(this.contentView);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // The width is 350 dp converted to pixels, and the height wraps the web content.
            getWindow().setLayout(DisplayUtils.dpToPx(getContext(), 350.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    public ConfirmWebDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, NativeBridge.decode(new byte[]{}, new byte[]{})));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        if (v == this.closeButton) {
            dismiss();
        }
    }

    public void setUrl(String url) {
        // Before onCreate, webView is null, so the URL is only stored for onCreate to load. After
        // that, an empty URL or the one already loaded is ignored, and a new one clears history
        // and loads at once.
        if (webView == null) {
            this.url = url;
        } else if (!TextUtils.isEmpty(url)) {
            if(!url.equals(this.url)){
                webView.setNeedClearHistory(true);
                webView.loadUrlDelayed(url,0,false);
                this.url = url;
            }
        }
    }
}
