package com.fenterex.lib.views.activitys;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fenterex.JsBridge;
import com.fenterex.WindowUtil;
import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.views.weidgets.ProgressWebView;

/**
 * 全屏网页：地址、横屏与可点击由 Navigator.openWebView 传入
 */
public class WebViewActivity extends BaseActivity {
    private ProgressWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setFullScreen(getWindow());
        // The extras' keys are Navigator.openWebView's, which are hidden like it
        String url = getIntent().getStringExtra(NativeBridge.decode(new byte[]{}, new byte[]{}));
        int landScape = getIntent().getIntExtra(NativeBridge.decode(new byte[]{}, new byte[]{}), 0);
        boolean clickable = getIntent().getBooleanExtra(NativeBridge.decode(new byte[]{}, new byte[]{}), true);
        setRequestedOrientation(landScape == 1 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setFinishOnTouchOutside(clickable);
        webView = new ProgressWebView(this, null);
        setContentView(webView, new ViewGroup.LayoutParams(-1, -1));
        webView.setActivity(this);
        webView.addJavascriptInterface(new JsBridge(webView, new JsHelper(this)),
                NativeBridge.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            webView.loadUrlDelayed(url, 0, false);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
