/*
 * Shows coupon information for the active user in a full-screen WebView. onCreate reads the game
 * user and server ids from the intent and checks for a logged-in user. It then fetches HTML
 * through CouponInfoRequest, keeps the "data" string in couponData, and renders it with the host
 * address as base URL. A main-frame load error swaps the page for about:blank and shows a dialog
 * whose retry renders couponData again. The back key with no history and the js2java close_window
 * call both ask the controller for a badge refresh before finishing. onDestroy dismisses the
 * dialog and tears down the WebView.
 */
package com.galvolin.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.network.CouponInfoRequest;
import com.galvolin.network.NetworkUtil;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

import cache.KeyboardResizer;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenCouponInfoWebActivity extends Activity {

    private ProgressBar loadingBar;
    private WebView webView;
    /**
     * A new dialog is built for each main-frame error and kept here, so the close button and
     * onDestroy can dismiss it.
     */
    private AlertDialog errorDialog;
    private Intent launchIntent;
    /**
     * serverId and gameUserId are read from the launching intent in onCreate and passed to the
     * coupon request.
     */
    private String serverId;
    private String gameUserId;

    /**
     * Loaded after a main-frame error so the failed page is not shown under the dialog.
     */
    private static String BLANK_URL = "about:blank";

    /**
     * Page script calls this through js2java. It takes the same exit as the back key when there is
     * no history.
     */
    @JavascriptInterface
    public void close_window() {
        exitWithBadgeRefresh();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }


    /**
     * The back key and close_window both end here, so requestBadge runs before finishing. The
     * error dialog's close button finishes without it.
     */
    @SuppressLint("InlinedApi")
    public void exitWithBadgeRefresh() {
        GalvolinController.getInstance().requestBadge();
        finish();
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        //设置全屏，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        launchIntent = getIntent();
        gameUserId = launchIntent.getStringExtra("gameUserId");
        serverId = launchIntent.getStringExtra("serverId");
        setContentView(TR.layout.gg_user_center_activity);
        loadingBar = (ProgressBar) findViewById(TR.id.gg_user_center_loading);
        webView = (WebView) findViewById(TR.id.gg_webview_user_center);
        KeyboardResizer.assist(this, webView);

        // Color 0 is fully transparent, so the layout behind the WebView shows through until the
        // page paints.
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setBlockNetworkImage(false);

        // With LOAD_NO_CACHE, every load fetches from the network instead of the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setMixedContentMode(
                WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Remote debugging of WebView contents is enabled only when the controller's debugMode
        // flag is set. The setting applies to every WebView in the process.
        if (GalvolinController.debugMode) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Page console output goes to the warning log, then default handling continues.
                Debug.w("onConsoleMessage : " + cm.message());
                return super.onConsoleMessage(cm);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            // The loading bar shows from the start of each page until its content first becomes
            // visible.
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors for images, scripts and other subresources are ignored; only a failed
                // main page brings up the dialog.
                if (!request.isForMainFrame()) {
                    return;
                }

                view.loadUrl(BLANK_URL);
                AlertDialog.Builder builder = new AlertDialog.Builder(OpenCouponInfoWebActivity.this);
                builder.setMessage(TR.string.gg_user_center_message);
                builder.setPositiveButton(TR.string.gg_user_center_retry,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Retry does not fetch from the server again. It re-renders the
                                // HTML saved by the last successful request, with the host address
                                // as base.
                                view.loadDataWithBaseURL(NetworkUtil.getHostAddress(),
                                        OpenCouponInfoWebActivity.this.couponData, "text/html", "UTF-8", null);
                                loadingBar.setVisibility(View.VISIBLE);
                            }
                        });
                builder.setNegativeButton(TR.string.gg_user_center_close,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This exit skips the badge refresh that the back key and
                                // close_window perform.
                                errorDialog.dismiss();
                                loadingBar.setVisibility(View.GONE);
                                OpenCouponInfoWebActivity.this.finish();
                            }
                        });
                errorDialog = builder.create();
                errorDialog.show();
                // The dialog cannot be cancelled, so it can only be left through retry or close.
                errorDialog.setCancelable(false);
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, which then fails and reaches
                // onReceivedError.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Debug.i("shouldOverrideUrlLoading " + url);

                // Web links reload in this WebView. Other schemes go to the system, and if no app
                // handles one, the exception is logged and the page stays. Returning true keeps
                // the WebView from following links on its own.
                if (url.startsWith("http") || url.startsWith("https")) {

                    webView.loadUrl(url);
                } else {// android app way

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Debug.w(e);
                    }
                }

                return true;
            }
        });
        // Exposes close_window and any other @JavascriptInterface method of this activity to page
        // script as js2java.
        webView.addJavascriptInterface(this, "js2java");
        Debug.i("OpenCouponInfoWebActivity");

        // With no active user, no request is made: a toast asks the user to log in and the
        // activity closes.
        User user = GalvolinController.getInstance().getUserSession().getActiveUser();
        if (user == null) {
            Toast.makeText(GalvolinController.getApplicationContext(), "请登录后操作", Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }

        // The request gets the WebView along with the user id, token, game user id and server id.
        // Its callbacks below decide what is shown.
        new CouponInfoRequest(webView, user.getUserId(), user.getToken(), gameUserId, serverId) {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    final String data = jsonObject.getString("data");
                    // Saved so that the error dialog's retry can render the same HTML again.
                    OpenCouponInfoWebActivity.this.couponData = data;
                    GalvolinController.getInstance().post2MainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the load once onDestroy has destroyed the WebView and set the
                            // field to null.
                            if (OpenCouponInfoWebActivity.this.webView == null) {
                                return;
                            }
                            OpenCouponInfoWebActivity.this.webView.loadDataWithBaseURL(NetworkUtil.getHostAddress(),
                                    OpenCouponInfoWebActivity.this.couponData, "text/html", "UTF-8", null);
                        }
                    });
                } catch (JSONException e) {
                    // A response without a string "data" field shows the exception message as a
                    // toast, and nothing is loaded.
                    Debug.e("GetCouponInfoRequest JSONException " + e.getMessage());
                    Toast.makeText(GalvolinController.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onFailure(int errorCode, String errorMessage) {
                // Server or network failures only show the message; the loading bar and the
                // activity stay as they are.
                Toast.makeText(GalvolinController.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        }.connect();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so it is not left attached to a finished window.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        if (webView != null) {
            // The chrome client is removed first, so no console callbacks reach the activity
            // during teardown. clearCache(true) also deletes the disk cache files.
            webView.setWebChromeClient(null);
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back walks the WebView history first, and leaves with a badge refresh only when
            // there is nothing to go back to. Both cases return true, so the default back handling
            // never runs.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            exitWithBadgeRefresh();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the last "data" string received. It stays null until the request succeeds.
     */
    private String couponData;
}
