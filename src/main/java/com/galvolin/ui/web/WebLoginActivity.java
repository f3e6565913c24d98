/*
 * Runs a third-party login inside a full-screen WebView. onCreate picks the login URL from the
 * "service" extra, fetches its HTML with WebLoginRequest, and loads that HTML on the main thread
 * using the login URL as its base. The page calls back through the "js2java" bridge. payResult
 * checks that the WebView is still on the login URL's scheme, host and port, parses the auth JSON
 * and hands username and authcode to performTpLogin. That request either reports success to
 * GalvolinController or dispatches a failed UserLoginEvent, and the activity finishes in both
 * cases.
 */
package com.galvolin.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.network.NetworkUtil;
import com.galvolin.network.TPLoginRequest;
import com.galvolin.network.WebLoginRequest;
import com.galvolin.utils.TR;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebLoginActivity extends Activity {

    protected TextView titleView;
    private WebView webView;
    private Button closeButton;

    /**
     * Stays empty until onCreate sets it. While empty, Uri.parse yields no scheme, so
     * isLoginHostPage returns false.
     */
    protected String loginUrl = "";

    /**
     * Exposed to page script but does nothing, so a page call to it leaves the activity open.
     */
    @JavascriptInterface
    public void closeDialog() {

    }

    /**
     * Exchanges the page's authcode for a game login, with the third-party name sent in the extras
     * under tp_uid. Both outcome callbacks finish the activity, so the WebView closes whether the
     * login worked or not.
     */
    protected void performTpLogin(String tpName, String authcode) {
        Map<String, String> extras = new HashMap<>();
        extras.put("tp_uid", tpName);
        new TPLoginRequest("gavegame", authcode, extras) {
            @Override
            protected void onLoginFailed(String message) {
                // Failure is reported as a UserLoginEvent with code 2 and no payload, so listeners
                // learn of it through the event manager.
                GalvolinController.getInstance().getEventManager().
                        dispatchEvent(new UserLoginEvent(2, null));
                WebLoginActivity.this.finish();
            }

            @Override
            protected void onLoginSuccess(String userId, String displayName, String loginToken, String tpName, String tpUserId) {
                // Success goes through the controller rather than an event and passes on every
                // identity field the request returned.
                GalvolinController.getInstance().notifyTokenLoginSuccess(userId, displayName, loginToken, tpName, tpUserId);
                WebLoginActivity.this.finish();
            }
        }.connect();
    }

    @JavascriptInterface
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before setContentView below, because the platform rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //固定屏幕方向
        int o = getIntent().getIntExtra("screen_orientation",
                ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // Only an explicit landscape extra gives landscape. The SENSOR default and every other
        // value lock the screen to portrait.
        if (o == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(TR.layout.gg_payment_activity);

        Intent intent = getIntent();
        titleView = findViewById(TR.id.gg_tv_payment_title);
        webView = findViewById(TR.id.gg_webview_payment);
        closeButton = findViewById(TR.id.gg_btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Requires the "service" extra. The value "weibo" selects that endpoint and title, and any
        // other value falls through to the qqlogin endpoint.
        String service = intent.getStringExtra("service");
        if (service.equals("weibo")) {
            loginUrl = NetworkUtil.getHostAddress() + "/api/tpuser/weibologin";
            titleView.setText(TR.string.gg_weibo_login);
        } else {
            loginUrl = NetworkUtil.getHostAddress() + "/api/tpuser/qqlogin";
            titleView.setText(TR.string.gg_qq_login);
        }


        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setBlockNetworkImage(false);
        // Pages are always fetched fresh rather than served from the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // CookieManager is shared by the whole app, so this refuses cookies for every WebView in
        // the process, not just this one.
        CookieManager.getInstance().setAcceptCookie(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // 证书校验失败时中止加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Any URL starting with "http", which covers https too, stays in this WebView.
                // Other schemes go to whatever app handles ACTION_VIEW, and a failure to start
                // one, such as no handler being installed, is ignored.
                if (url.startsWith("http") || url.startsWith("https")) {
                    webView.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {

                    }

                }

                // Returning true tells the WebView the load was handled here, so it does not
                // navigate a second time on its own.
                return true;
            }
        });

        // Exposes this activity's @JavascriptInterface methods, payResult among them, to page
        // script as window.js2java.
        webView.addJavascriptInterface(this, "js2java");

        // The login page is fetched by this request rather than loaded by URL. A failure closes
        // the activity without dispatching any login event.
        final WebLoginRequest request = new WebLoginRequest(loginUrl) {
            @Override
            protected void onFailure(int code, String html) {
                finish();
            }

            @Override
            protected void onSuccess(final String html) {
                // WebView calls must be made on the main thread, so the load is posted there.
                GalvolinController.getInstance().post2MainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Using loginUrl as the base URL gives the page the login host's origin
                        // and resolves its relative links against it.
                        webView.loadDataWithBaseURL(loginUrl, html, "text/html", "UTF-8", null);
                    }
                });

            }
        };
        request.connect();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Page script calls this on a bridge thread, so the work moves to the UI thread, where
     * webView.getUrl may be read. Calls made while the WebView shows a page from another origin
     * are dropped.
     */
    @JavascriptInterface
    public void payResult(final String json) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isLoginHostPage(webView.getUrl())) {
                    return;
                }
                try {
                    // Expects the keys ret, authmsg, username and authcode. A missing key or
                    // malformed JSON throws JSONException, which is only printed, so no login
                    // starts and the activity stays open.
                    JSONObject obj = new JSONObject(json);
                    int ret = obj.getInt("ret");
                    String authmsg = obj.getString("authmsg");
                    String username = obj.getString("username");
                    String authcode = obj.getString("authcode");

                    // Only username and authcode are used, and the username becomes the tp_uid
                    // extra.
                    WebLoginActivity.this.performTpLogin(username, authcode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Compares origin only and ignores path and query. A login URL with scheme https and host h
     * accepts a page on host H with any path. It rejects scheme http or an explicit port 8443,
     * because getPort is -1 when no port is written, so even an explicit 443 would not match an
     * implicit one.
     */
    private boolean isLoginHostPage(String url) {
        if (url == null || loginUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri login = Uri.parse(loginUrl);
        return login.getScheme() != null && login.getScheme().equalsIgnoreCase(page.getScheme())
                && login.getHost() != null && login.getHost().equalsIgnoreCase(page.getHost())
                && login.getPort() == page.getPort();
    }

}
