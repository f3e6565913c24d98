/*
 * Exposes one JavaScript-callable method on a WebView that shows or hides the shared
 * FloatWindowManager instance based on a numeric flag sent from page script.
 */
package com.fenterex;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenterex.lib.utils.Logger;

class RedPointBridge extends JsBridge {

    RedPointBridge(WebDialog2 dialog2, WebView webView, JsBridge.ContentView buttonHooker){
        super(webView, buttonHooker);
    }

    @JavascriptInterface
    public void redPointImageIsIcon(int isShow) {
        int logLevel = Logger.logLevel;
        // Only 1 resets the floating window and only 0 hides it; any other value does nothing.
        if(isShow == 1){
            FloatWindowManager.InstanceHolder.INSTANCE.reset();
        }else if(isShow == 0){
            FloatWindowManager.InstanceHolder.INSTANCE.hide();
        }
    }

}
