/*
 * Shows a full-screen WebView where the user pays for an order, and reports the outcome to the
 * engine as an ActivityPayResultEvent. onCreate works out a host address, requests the order page
 * from hostAddress + "mobile/pay/select" through OrderQueryRequest, and renders the HTML it
 * returns. Page navigations are intercepted. Web links load in place with a Referer header, while
 * .apk links and other schemes are handed to outside apps. The page reports back through the
 * "js2java" bridge by calling payResult or closeDialog. Each close path dispatches a result before
 * finishing: 5 when the user closes, and 1 on failure.
 */
package com.galvolin.ui.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.exevent.ActivityPayResultEvent;
import com.galvolin.network.NetworkUtil;
import com.galvolin.network.OrderQueryRequest;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SetJavaScriptEnabled lint is suppressed for the class because onCreate turns JavaScript on
 * and exposes this activity to page script as "js2java".
 */
@SuppressLint("SetJavaScriptEnabled")
public class PayActivity extends Activity {


    /**
     * Created in onCreate and set to null in onDestroy. The delayed page load in onDataReceived
     * checks for null, so it does nothing once teardown has run.
     */
    private WebView webView;
    /**
     * Character table that payPageUrl is assembled from by index, so reordering its entries
     * changes that string.
     */
    private final String[] urlParts = {"a", "e", "i", "n", "p", "w", "x", "y", "l"};

    /**
     * Built once per instance at construction time by joining urlParts entries with a "://"
     * separator and a "/" between them.
     */
    String payPageUrl = urlParts[5] + urlParts[1] + urlParts[2] + urlParts[6] + urlParts[2] + urlParts[3]
            + "://" + urlParts[5] + urlParts[0] + urlParts[4] + "/" + urlParts[4] + urlParts[0] + urlParts[7];


    public static String getOrigin(String url) throws MalformedURLException, URISyntaxException {
        URL aURL = new URL(url);

        String host = aURL.getHost();
        URI aURI = aURL.toURI();
        String scheme = aURI.getScheme();

        String result = scheme + "://" + host;

        return result;
    }

    /**
     * Page script calls this through the js2java bridge on a WebView background thread, so the
     * dispatch and finish are posted to the UI thread. It sends 5 with empty order and cargo ids,
     * the same as the back key.
     */
    @JavascriptInterface
    public void closeDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dispatchPayResult(5, "", "");
                PayActivity.this.finish();
            }
        });
    }

    /**
     * Every result leaves this activity through here, wrapped in an ActivityPayResultEvent for the
     * engine's event manager. Every call in this class passes an empty cargoId.
     */
    protected void dispatchPayResult(int ret, String orderId, String cargoId) {
        GalvolinController.getInstance().getEventManager()
                .dispatchEvent(
                        new ActivityPayResultEvent(ret, orderId, cargoId));
    }

    /**
     * Back counts as a cancel: it reports 5 with no order id and closes, without walking the
     * WebView history.
     */
    @Override
    public void onBackPressed() {
        dispatchPayResult(5, "", "");
        finish();
    }

    @Override
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {

        // The window flag and the no-title feature are both set before setContentView, because a
        // window feature cannot be requested after content has been added.
        super.onCreate(savedInstanceState);
        //设置全屏，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(TR.layout.gg_payment_activity);

        final Intent intent = getIntent();

        // userId and orderId are passed to the order query. merchantUrl decides where the host
        // address comes from.
        final String userId = intent.getStringExtra("userId");

        final String orderId = intent.getStringExtra("orderId");

        final String merchantUrl = intent.getStringExtra("merchantUrl");

        ImageView mCloseView = (ImageView) findViewById(TR.id.gg_iv_close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike back and closeDialog, the close button also passes along the orderId
                // received from the intent with code 5.
                dispatchPayResult(5, orderId, "");
                finish();
            }
        });

        webView = (WebView) findViewById(TR.id.gg_webview_payment);
        // JavaScript and DOM storage are needed by the page and by the js2java bridge. Pages may
        // also open windows without a user gesture.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setUseWideViewPort(true);

        String hostAddress;

        // a merchant URL that is not plain http(s) carries a Base64-encoded host address
        if (merchantUrl != null && merchantUrl.startsWith("http")
                || merchantUrl != null && merchantUrl.startsWith("https")) {

            hostAddress = NetworkUtil.getHostAddress();

        } else {
            // Flag 0 is Base64.DEFAULT. The decoded bytes are turned into text with the platform
            // default charset and used as the host address unchanged.
            byte[] base64decodedBytes = Base64.decode(merchantUrl, 0);
            String decoded = new String(base64decodedBytes);

            hostAddress = decoded;
        }

        final String selectUrl = hostAddress + "mobile/pay/select";

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                         // Any certificate error cancels the load, so the page
                                         // fails instead of continuing over that connection.
                                         handler.cancel();
                                     }

                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         final String PROTOCOL_TAG = "PayActivity";

                                         Debug.d(PROTOCOL_TAG, "url: " + url);

                                         Debug.e(PROTOCOL_TAG, "shouldOverrideUrlLoading");

                                         // The header takes the referer saved from the previous
                                         // navigation, and only then is referer replaced with this
                                         // URL's origin. The first intercepted link therefore
                                         // sends an empty Referer, and a second link sends the
                                         // origin of the first. If getOrigin throws, the header is
                                         // still set and referer keeps its old value.
                                         Map<String, String> extraHeaders = new HashMap<String, String>();
                                         try {
                                             extraHeaders.put("Referer", referer);
                                             referer = getOrigin(url);
                                         } catch (Exception e) {
                                             Debug.w(e);
                                         }

                                         if (url.startsWith("http") || url.startsWith("https")) {

                                             // Links to .apk files are handed to an outside app to
                                             // download, instead of being loaded in the WebView.
                                             if (url.endsWith(".apk")) {
                                                 try {
                                                     Toast.makeText(PayActivity.this, "将跳转浏览器下载支付应用程序，请安装后重试", Toast.LENGTH_SHORT)
                                                             .show();
                                                     Intent i = new Intent(Intent.ACTION_VIEW);
                                                     i.setData(Uri.parse(url));
                                                     startActivity(i);
                                                 } catch (Exception ex) {
                                                     Debug.w(PROTOCOL_TAG, "Payment, System WebView Exception: ");
                                                     Debug.w(ex);
                                                 }

                                             } else {
                                                 // All other web links load in this same WebView with
                                                 // the Referer header built above.
                                                 webView.loadUrl(url, extraHeaders);
                                             }

                                         } else {// android app way
                                             try {
                                                 Toast.makeText(PayActivity.this, "正在拉起支付程序", Toast.LENGTH_SHORT)
                                                         .show();
                                                 // Non-web schemes go to the system. If no app can
                                                 // handle one, startActivity throws, the exception is
                                                 // only logged, and the page stays as it is.
                                                 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                 startActivity(intent);
                                             } catch (Exception e) {
                                                 Debug.w(PROTOCOL_TAG, "Payment, Intent Exception: ");
                                                 Debug.w(e);
                                             }
                                         }

                                         // Always returns true, so the WebView never follows a
                                         // link itself; the branches above decide where each one
                                         // goes.
                                         return true;
                                     }

                                 }
        );

        // Exposes this activity's @JavascriptInterface methods, closeDialog and payResult, to page
        // script under the name js2java.
        webView.addJavascriptInterface(this, "js2java");

        OrderQueryRequest orderQueryRequest = new OrderQueryRequest(selectUrl, userId, orderId) {

            @Override
            protected void onFailure(int errorCode, String errorMessage) {
                Debug.w("PayActivity", "onSelectFailed errorCode = " + errorCode + " , errorMessage = "
                        + errorMessage);

                // A failed query reports 1 but does not finish, so the activity stays open until
                // the user closes it.
                dispatchPayResult(1, "", "");
            }

            @Override
            protected void onDataReceived(final String data) {

                // The load is moved to the main thread through the controller, because WebView
                // calls must run there. The null check skips it if onDestroy has run in between.
                GalvolinController.getInstance().post2MainThread(new Runnable() {

                    @Override
                    public void run() {
                        if (webView == null) {
                            return;
                        }
                        // The HTML from the query is rendered with selectUrl as its base, so
                        // relative links and scripts in it resolve against the host address.
                        webView.loadDataWithBaseURL(selectUrl, data, "text/html", "UTF-8", null);
                    }
                });
            }

        };
        // Starts the query. Everything the WebView first shows comes from its onDataReceived
        // callback.
        orderQueryRequest.connect();

    }

    @Override
    protected void onDestroy() {

        if (webView != null) {
            // The page is replaced with empty content first, so scripts and media stop before the
            // WebView is torn down.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            // The WebView is detached from its parent before destroy, since destroy is meant to
            // run on a view that is no longer in the view tree.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            // Setting the field to null lets the posted load in onDataReceived see that the
            // activity is gone.
            webView = null;
        }

        Debug.w("PayActivity", "PayActivity destroy");

        super.onDestroy();
    }

    /**
     * Origin of the last intercepted URL, sent as the Referer of the next one. It starts empty and
     * is changed only in shouldOverrideUrlLoading.
     */
    private String referer = "";

    /**
     * Page script calls this with a JSON string holding an integer "ret" and a string "orderId".
     * For {"ret":0,"orderId":"A1"} it dispatches ret 0 with order A1 and finishes, all posted to
     * the UI thread.
     */
    @JavascriptInterface
    public void payResult(final String result) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                JSONObject resultObject;
                try {
                    resultObject = new JSONObject(result);
                    int ret = resultObject.getInt("ret");
                    String orderId = resultObject.getString("orderId");
                    dispatchPayResult(ret, orderId, "");
                    PayActivity.this.finish();
                } catch (JSONException e) {

                    Debug.w(e);
                    // Missing keys or malformed JSON report 1 without finishing, so the page can
                    // still call back or the user can close it.
                    dispatchPayResult(1, "", "");
                }
            }
        });
    }

}
