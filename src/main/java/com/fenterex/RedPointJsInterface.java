/*
 * Exposes one method to JavaScript in the web view that toggles the red-point icon through
 * DialogManager.
 */
package com.fenterex;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenterex.lib.utils.Logger;

class RedPointJsInterface extends JsBridge {
    RedPointJsInterface(WebDialog2 dialog, WebView webView, ContentView contentView) {
        super(webView, contentView);
    }

    @JavascriptInterface
    public void redPointImageIsIcon(int status) {
        int level = Logger.level;
        // Status 1 shows the icon, 0 hides it, and any other value is ignored.
        if (status == 1) {
            DialogManager.getInstance().showRedPointIcon();
        } else if (status == 0) {
            DialogManager.getInstance().hideRedPointIcon();
        }
    }
}
