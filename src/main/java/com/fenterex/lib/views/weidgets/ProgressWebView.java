/*
 * Extends WebView into a page host that shows a centred spinner while loading and exposes native
 * data and callbacks to page scripts. It reports outcomes to its host through
 * ViewVisibilityCallback, and closes by dismissing the owning Dialog and finishing the Activity.
 * Loads go through loadUrlDelayed, which stores currentUrl and posts message 0 to a main-looper
 * Handler. That Handler also moves script requests, load errors and close requests onto the main
 * thread, keyed by message code. Native events reach the page through a broadcast receiver and an
 * LSListener, both registered in the constructor and both turned into script calls by
 * callJavascript. destroy unregisters both and sets a flag that stops every later script call.
 */
package com.fenterex.lib.views.weidgets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.ad.analytics.ActionLogImp;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.core.LSCore;
import com.fenterex.AppConfig;
import com.fenterex.LoginManager2;
import com.fenterex.JsBridge;
import com.fenterex.PrefsHelper;
import com.fenterex.DialogView;
import com.fenterex.Navigator;
import com.fenterex.NetworkUtils;
import com.fenterex.DisplayUtils;
import com.fenterex.ResourceUtils;
import com.fenterex.DeviceInfo3;
import com.fenterex.PropertyTokenReplacer;
import com.fenterex.CrashReporter;
import com.fenterex.crypto.NativeBridge;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class ProgressWebView extends WebView {
    /**
     * Loaded by showErrorLayout when it uses its default retry button, so the failed page behind
     * the overlay is replaced.
     */
    public static final String ERROR_PAGE_URL = NativeBridge.decode(new byte[]{}, new byte[]{});
    /**
     * This and the next two constants are the only actions dispatchJsEvent acts on; any other
     * action passed to it does nothing.
     */
    public static final String EVENT_INT_ACTION = NativeBridge.decode(new byte[]{}, new byte[]{});
    public static final String EVENT_SINGLE_ACTION = NativeBridge.decode(new byte[]{}, new byte[]{});
    public static final String EVENT_PAIR_ACTION = NativeBridge.decode(new byte[]{}, new byte[]{});
    private final Context context;
    private final FrameLayout progressContainer;
    /**
     * Finished by dismissDialog when set, so closing the web content also ends this Activity.
     */
    private Activity activity;
    private Dialog dialog;
    /**
     * One-shot flag: doUpdateVisitedHistory clears history once after the next navigation, then
     * resets it to false.
     */
    private boolean needClearHistory = false;
    private DialogView errorLayout;
    private ViewVisibilityCallback visibilityCallback;
    /**
     * Written by loadUrlDelayed and read by message 0, which loads it or retries it; when null or
     * empty, message 0 closes the view instead.
     */
    public String currentUrl;
    /**
     * Set when onLoadResource hands a URL to another app. While true, message -1 shows no error
     * overlay; loadUrlDelayed resets it.
     */
    private boolean redirectedToApp = false;
    private FileChooserCallback fileChooserCallback;
    private View.OnClickListener errorViewClickListener;
    /**
     * Registered in the constructor for three actions; each broadcast becomes a page script call,
     * with its extras passed as string arguments.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast without an action is ignored rather than compared, which avoids calling
            // equals on null.
            if (action == null) {
                return;
            }
            if (action.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                // A missing int extra defaults to 0 and is sent as the decimal string "0".
                dispatchJsEvent(ProgressWebView.this, action, String.valueOf(intent.getIntExtra(NativeBridge.decode(new byte[]{}, new byte[]{}), 0)));
                return;
            }
            if (action.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                dispatchJsEvent(ProgressWebView.this, action, intent.getStringExtra(NativeBridge.decode(new byte[]{}, new byte[]{})));
                return;
            }
            if (action.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                dispatchJsEvent(ProgressWebView.this, action, intent.getStringExtra(NativeBridge.decode(new byte[]{}, new byte[]{})),
                        intent.getStringExtra(NativeBridge.decode(new byte[]{}, new byte[]{})));
                return;
            }
            // The fallback passes no values; dispatchJsEvent still only reacts when the action
            // equals one of its three constants.
            dispatchJsEvent(ProgressWebView.this, action);
        }
    };
    /**
     * Bound to the main looper so that WebView, Toast and dialog work asked for from the
     * script-bridge thread runs on the UI thread. Codes: 0 loads currentUrl, 2 shows a loading
     * dialog, 3 and 4 close, 5 reports a payment then closes, -1 shows a load error.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Any touch listener is removed before loading, and also on error (-1).
                    ProgressWebView.this.setOnTouchListener(null);
                    // With no URL to load there is nothing to retry, so the user gets a toast and
                    // the host is closed.
                    if (TextUtils.isEmpty(currentUrl)) {
                        Toast.makeText(ProgressWebView.this.context, NativeBridge.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
                        if (visibilityCallback != null) {
                            visibilityCallback.closeWeb();
                        }
                        dismissDialog(dialog);
                    } else {
                        if (NetworkUtils.isNetworkAvailable(ProgressWebView.this.context)) {
                            int cacheMode = getSettings().getCacheMode();
                            // The constructor sets LOAD_NO_CACHE, so this header-carrying branch
                            // runs only if a caller has since switched to LOAD_DEFAULT or
                            // LOAD_NORMAL.
                            if (cacheMode == WebSettings.LOAD_DEFAULT || cacheMode == WebSettings.LOAD_NORMAL) {
                                loadUrl(currentUrl, Collections.singletonMap(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{})));
                            } else {
                                loadUrl(currentUrl);
                            }
                        } else {
                            // When offline, no load is attempted; the error overlay appears
                            // directly with WebViewClient.ERROR_CONNECT as the code.
                            showErrorPage(ProgressWebView.this, WebViewClient.ERROR_CONNECT, NativeBridge.decode(new byte[]{}, new byte[]{}));
                        }
                    }
                    break;
                case 2:
                    Navigator.showLoadingDialog(context, (String) msg.obj);
                    break;
                case 3:
                    if (visibilityCallback != null) {
                        visibilityCallback.closeWeb();
                    }
                    dismissDialog(dialog);
                    break;
                case 5:
                    // paycallback always fills both keys; the -2 and string defaults apply only to
                    // a message with no such data.
                    int intExtra = msg.getData().getInt(NativeBridge.decode(new byte[]{}, new byte[]{}), -2);
                    String stringExtra = msg.getData().getString(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{}));
                    // The payment result goes to the global listener before the view closes, so
                    // the host hears of it even though the page is gone.
                    CoreData.getInstance().getListener().paySuccess(intExtra, stringExtra);
                    if (visibilityCallback != null) {
                        visibilityCallback.closeWeb();
                    }
                    dismissDialog(dialog);
                    break;
                case 4:
                    if (visibilityCallback != null) {
                        visibilityCallback.closeWeb();
                    }
                    dismissDialog(dialog);
                    break;
                case -1:
                    ProgressWebView.this.setOnTouchListener(null);
                    // Suppresses the overlay for a failure that follows an app handoff from
                    // onLoadResource; arg1 carries the error code and obj the description.
                    if (!redirectedToApp) {
                        showErrorPage(ProgressWebView.this, msg.arg1, (String) msg.obj);
                    }
                    break;
            }
        }
    };
    /**
     * Registered with LSCore in the constructor and removed in destroy. A successful login (code
     * 0), any logout, and a successful payment (code 0) each trigger a page function call with no
     * arguments.
     */
    private final LSListener lsListener = new LSListener() {
        @Override
        public void init(int code, String msg) {

        }

        @Override
        public void login(int code, String msg) {
            if (code == 0) {
                callJavascript(NativeBridge.decode(new byte[]{}, new byte[]{}));
            }
        }

        @Override
        public void logout() {
            callJavascript(NativeBridge.decode(new byte[]{}, new byte[]{}));
        }

        @Override
        public void payCancel() {

        }

        @Override
        public void paySuccess(int code, String msg) {
            if (code == 0) {
                callJavascript(NativeBridge.decode(new byte[]{}, new byte[]{}));
            }
        }

        @Override
        public void exit() {}
    };
    /**
     * Set first in destroy and checked by callJavascript, dispatchJsEvent and
     * onWindowVisibilityChanged, so no script runs against a destroyed WebView.
     */
    private boolean destroyed = false;
    /**
     * Replaced by shouldOverrideUrlLoading according to the URL prefix; paycallback logs whichever
     * value was set last, or this initial one.
     */
    private String purchaseLabel = NativeBridge.decode(new byte[]{}, new byte[]{});

    public ProgressWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(ResourceUtils.getDrawable2(context, NativeBridge.decode(new byte[]{}, new byte[]{})));
        progressBar.setBackgroundResource(ResourceUtils.getDrawableId(context, NativeBridge.decode(new byte[]{}, new byte[]{})));
        // The spinner gets 20 dp of padding on every side, converted to pixels for this display.
        int dip5 = DisplayUtils.dpToPx(this.getContext(), 20.0F);
        progressBar.setPadding(dip5, dip5, dip5, dip5);
        progressContainer = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        progressContainer.addView(progressBar, layoutParams);
        // WebView lays out children as an AbsoluteLayout, so a full-size container at 0,0 centres
        // the spinner over the page content.
        addView(progressContainer, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));

        setWebViewClient(new ProgressWebViewClient());
        setWebChromeClient(new ConsoleChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress of 96 or more hides the spinner; any value up to 95, as when a new load
                // starts, shows it again.
                if (progress > 95) {
                    progressContainer.setVisibility(View.GONE);
                } else if (progressContainer.getVisibility() != View.VISIBLE) {
                    progressContainer.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (visibilityCallback != null) {
                    visibilityCallback.getWebTitle(title);
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells WebView the chooser is handled, so the callback then owns
                // filePathCallback and must deliver or cancel it; the callback's own return value
                // is ignored.
                if (fileChooserCallback != null) {
                    fileChooserCallback.showFileChooser(webView, filePathCallback, fileChooserParams);
                    return true;
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
        setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setAllowContentAccess(true);
        // No cache by default; this decides which branch message 0 takes.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setDownloadListener(new FileDownloadListener());

        // File URL access is enabled only on API 16+, and mixed-content compatibility only on API
        // 21+, where these settings exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        setFadingEdgeLength(0);
        // Page scripts can call the WebAppInterface methods under the name NativeBridge.decode
        // returns here.
        addJavascriptInterface(new WebAppInterface(getContext()), NativeBridge.decode(new byte[]{}, new byte[]{}));
        try {
            // Looks up, by name, a class with a static method taking (WebView, String) and calls
            // it with this view and null. A non-null result is exposed as a second script
            // interface. A missing class or method, or a failing call, is swallowed, and the view
            // works without it.
            Class<?> externalJsBridgeClass = Class.forName(NativeBridge.decode(new byte[]{}, new byte[]{}));
            Method result = externalJsBridgeClass.getMethod(NativeBridge.decode(new byte[]{}, new byte[]{}), WebView.class, String.class);
            Object bridgeObj = result.invoke(null, this, null);
            if (bridgeObj != null) {
                addJavascriptInterface(bridgeObj, NativeBridge.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            // the external bridge is optional
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NativeBridge.decode(new byte[]{}, new byte[]{}));
        intentFilter.addAction(NativeBridge.decode(new byte[]{}, new byte[]{}));
        intentFilter.addAction(NativeBridge.decode(new byte[]{}, new byte[]{}));
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions to this receiver;
        // destroy unregisters it from the same context.
        ContextCompat.registerReceiver(getContext(), broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        LSCore.getInstance().addCallback(lsListener);
    }

    /**
     * Static, so it takes the view explicitly. It maps each known action to a page function and
     * forwards values as that function's arguments; it returns at once after destroy.
     */
    private static void dispatchJsEvent(ProgressWebView webView, String action, String... values) {
        if (webView.destroyed) {
            return;
        }
        if (action.equals(EVENT_INT_ACTION)) {
            webView.callJavascript(NativeBridge.decode(new byte[]{}, new byte[]{25, -11}), values);
        } else if (action.equals(EVENT_SINGLE_ACTION)) {
            webView.callJavascript(NativeBridge.decode(new byte[]{}, new byte[]{29, 12}), values);
        } else if (action.equals(EVENT_PAIR_ACTION)) {
            webView.callJavascript(NativeBridge.decode(new byte[]{}, new byte[]{81, -35}), values);
        }
    }

    /**
     * Concatenates a NativeBridge.decode prefix, the function name and a NativeBridge.decode
     * suffix; callJavascript and onWindowVisibilityChanged use it to build their scripts.
     */
    private static String wrapFunctionName(String funcName) {
        return NativeBridge.decode(new byte[]{}, new byte[]{}) + funcName + NativeBridge.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Builds an implicit intent with the URL as data and starts it from the view's context.
     * startActivity throws when no app can handle it, so callers wrap this call and show a toast
     * instead.
     */
    private static void openExternalUrl(ProgressWebView webView, String url) {
        Intent intent = new Intent();
        intent.setAction(NativeBridge.decode(new byte[]{}, new byte[]{}));
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        webView.context.startActivity(intent);
    }

    private static void showErrorPage(ProgressWebView webView, int code, String message) {
        // Passing null button text makes showErrorLayout use its default retry button, which also
        // loads ERROR_PAGE_URL.
        webView.showErrorLayout(code, message, null, null);
    }

    /**
     * Acts only while the overlay is not already attached, so repeated errors neither stack
     * overlays nor overwrite the first title. The title is a formatted string resource built from
     * the code and message. With no button text, a retry button is used and the page is replaced;
     * otherwise the caller's button is used and the page stays. Cancel always posts message 3,
     * which closes the host.
     */
    private void showErrorLayout(int code, String message, @Nullable String buttonText, @Nullable OnClickListener buttonClickListener) {
        DialogView dialogView = getErrorLayout();
        if (dialogView.getParent() == null) {
            String titleText = getContext().getString(ResourceUtils.getStringId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})),
                    NativeBridge.decode(new byte[]{}, new byte[]{}) + code + NativeBridge.decode(new byte[]{}, new byte[]{}) + message);
            dialogView.setTitle(titleText);
            if (buttonText == null) {
                buttonText = ResourceUtils.getString3(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{}));
                dialogView.setActionButton(buttonText, getErrorViewClickListener());
                loadUrl(ERROR_PAGE_URL);
            } else {
                dialogView.setActionButton(buttonText, buttonClickListener);
            }
            dialogView.setCancelButton(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(3);
                }
            });
            addView(dialogView);
        }
    }

    // 构造执行JS脚本时所用的代码
    private void callJavascript(String func, String... args) {
        if (destroyed) {
            return;
        }
        final StringBuilder stringBuilder = new StringBuilder();
        for (String s : args) {
            s = s == null ? "" : s;
            stringBuilder.append(NativeBridge.decode(new byte[]{}, new byte[]{}))
                    .append(s)
                    .append(NativeBridge.decode(new byte[]{}, new byte[]{}))
                    .append(NativeBridge.decode(new byte[]{}, new byte[]{}));
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        func = NativeBridge.decode(new byte[]{}, new byte[]{}) + wrapFunctionName(func) + func + NativeBridge.decode(new byte[]{}, new byte[]{}) + stringBuilder + NativeBridge.decode(new byte[]{}, new byte[]{});
        evaluateJavascript(func, null);
    }

    @Override
    public void destroy() {
        // The flag is set before teardown, so any script call set off during destruction is
        // skipped.
        destroyed = true;
        super.destroy();
        getSettings().setJavaScriptEnabled(false);
        removeAllViews();
        if (handler != null) {
            // Removes queued loads and close requests, so a pending message 0 cannot load into a
            // destroyed view.
            handler.removeCallbacksAndMessages(null);
        }
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered, for example when destroy runs twice, hence the try.
            getContext().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LSCore.getInstance().removeCallback(lsListener);
    }

    /**
     * Created lazily and reused, so the overlay's parent check in showErrorLayout and the removal
     * code all refer to one instance.
     */
    public DialogView getErrorLayout() {
        if (errorLayout == null) {
            errorLayout = new DialogView(getContext());
        }
        return errorLayout;
    }

    /**
     * Lazily built retry listener: it detaches the overlay if shown, then posts message 0 to load
     * currentUrl again, or to close if it is empty.
     */
    public View.OnClickListener getErrorViewClickListener() {
        if (errorViewClickListener == null) {
            errorViewClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogView dialogView = getErrorLayout();
                    if (dialogView.isShown()) {
                        ViewGroup viewParent = (ViewGroup) dialogView.getParent();
                        viewParent.removeView(dialogView);
                    }
                    handler.sendEmptyMessage(0);
                }
            };
        }
        return errorViewClickListener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (destroyed) {
            return;
        }
        try {
            // The view's visibility value (View.VISIBLE, INVISIBLE or GONE) is formatted into a
            // script template. Locale.CHINA fixes how the number is formatted, whatever the device
            // locale.
            evaluateJavascript(String.format(Locale.CHINA, NativeBridge.decode(new byte[]{}, new byte[]{}), wrapFunctionName(NativeBridge.decode(new byte[]{}, new byte[]{})), visibility), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFileChooserCallback(FileChooserCallback fileChooserCallback) {
        this.fileChooserCallback = fileChooserCallback;
    }

    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    public void setViewVisibilty(ViewVisibilityCallback visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }

    /**
     * Loads after a 200 ms delay and always installs the JsBridge.
     */
    public void setWebViewLoadUrl(String url) {
        loadUrlDelayed(url, 200, true);
    }

    /**
     * The two steps are independent: a null dialog still lets the Activity finish, and the
     * Activity is finished only if set and not already finishing.
     */
    public void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Resetting redirectedToApp lets load errors show again for the new URL. Interfaces added with
     * addJavascriptInterface replace any earlier one under the same name and take effect on the
     * next page load, which the delayed message 0 triggers. Each call queues its own message 0,
     * and every one of them loads the latest currentUrl.
     */
    public void loadUrlDelayed(String url, int delay, boolean jsBridge) {
        this.currentUrl = url;
        this.redirectedToApp = false;
        if (jsBridge) {
            addJavascriptInterface(new JsBridge(this, new JsBridge.ContentView() {
                @Override
                public void show() {

                }

                @Override
                public void dismiss() {
                    if (visibilityCallback != null) {
                        visibilityCallback.closeWeb();
                    }
                }

                @Override
                public void setCancelable2(int visibility) {

                }
            }), NativeBridge.decode(new byte[]{}, new byte[]{}));
        }
        handler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * Host hooks. The title comes from onReceivedTitle; closeWeb is called on every close path;
     * setVisible and setGone come from onPageFinished; backToHome comes from an app handoff in
     * onLoadResource.
     */
    public interface ViewVisibilityCallback {
        void getWebTitle(String title);

        void closeWeb();

        void setVisible();

        void setGone();

        void backToHome();
    }

    public interface FileChooserCallback {
        boolean showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    /**
     * Page scripts call these methods on WebView's bridge thread rather than the UI thread, so
     * anything touching views goes through the main-looper handler. Device id, app name and
     * version are fetched once and cached; an empty result is fetched again on the next call.
     */
    public class WebAppInterface {
        private final Context context;
        private String cachedVersion;
        private String cachedGameName;
        private String cachedDevice;

        public WebAppInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String gettoken() {
            return GameCore.getToken(context);
        }

        @JavascriptInterface
        public String getdev() {
            if (TextUtils.isEmpty(cachedDevice)) {
                cachedDevice = DeviceInfo3.getUniqueDeviceId(context);
            }
            return cachedDevice;
        }

        @JavascriptInterface
        public String getgamename() {
            if (TextUtils.isEmpty(cachedGameName)) {
                cachedGameName = DeviceInfo3.getAppName(context);
            }
            return cachedGameName;
        }

        @JavascriptInterface
        public String getversion() {
            if (TextUtils.isEmpty(cachedVersion)) {
                cachedVersion = DeviceInfo3.getAppVersionName(context);
            }
            return cachedVersion;
        }

        @JavascriptInterface
        public String getrefer() {
            // Read fresh on every call, unlike the cached device fields.
            String refer = AppConfig.getRefer(context);
            return refer;
        }

        /**
         * Each key is read only when present and non-null. oldUid starts from PrefsHelper and
         * becomes the token when one is saved, then is overwritten by a later key if that key is
         * present. Any exception is printed, and the remaining steps, including the preference
         * writes, are skipped.
         */
        @JavascriptInterface
        public void updateInfo(String json) {
            try {
                String nameMode = "";
                String uid = "";
                String token = "";
                String pass = "";
                String oldUid = PrefsHelper.getPrefJson(context);
                JSONObject jsonObject = new JSONObject(json);
                if (!jsonObject.isNull(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                    nameMode = jsonObject.getString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                }
                if (!jsonObject.isNull(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                    pass = jsonObject.getString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                }
                if (!jsonObject.isNull(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                    token = jsonObject.getString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                    if (!token.equals("")) {
                        if (!jsonObject.isNull(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                            uid = jsonObject.getString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                        }
                        // The token is passed in both of the first two account slots, and the uid
                        // from the JSON, or "" if absent, in the last.
                        LoginManager2.saveAccount(context, token, token, pass, uid);
                        oldUid = token;
                    }
                }
                if (!jsonObject.isNull(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                    oldUid = jsonObject.getString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                    // getString throws when this second key is missing, which aborts the rest of
                    // updateInfo even though the first key was found.
                    String nameModeZhCn = jsonObject.getString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                    if (!oldUid.equals("")) {
                        uid = oldUid;
                        LoginManager2.saveAccount(context, token, uid, pass, nameModeZhCn);
                    }
                }
                // Runs whenever parsing gets this far; pass is "" when the JSON had no value for
                // it.
                PrefsHelper.setPrefCompressed(context, pass);
                // One nameMode value stops here; another stores oldUid and flags
                // AppConfig.userInfoUpdated; any other value, including "", changes nothing more.
                if (nameMode.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                    return;
                }
                if (nameMode.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                    PrefsHelper.setPrefValue(context, oldUid);
                    AppConfig.userInfoUpdated = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A mode matching the NativeBridge.decode value posts message 4, anything else posts 3;
         * the handler closes the same way for both. A missing mode key throws, so nothing is
         * posted.
         */
        @JavascriptInterface
        public void closecurrnetwindow(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String mode = jsonObject.getString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                if (mode.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showWebDialog(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String msg = jsonObject.getString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                // The text goes to the handler as msg.obj, because the loading dialog must be
                // shown on the UI thread.
                handler.obtainMessage(2, msg).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void paycallback(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing type becomes -1 and a missing message "". Only type 0 logs a purchase,
                // labelled with purchaseLabel.
                int type = jsonObject.optInt(NativeBridge.decode(new byte[]{}, new byte[]{}), -1);
                String msg = jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{}), "");
                if (type == 0) {
                    ActionLogImp.logPurchase(getContext(), purchaseLabel);
                }
                // Both values travel in the message's Bundle, so message 5 reads the real type and
                // not its -2 default.
                Message messageA = handler.obtainMessage(5);
                messageA.getData().putInt(NativeBridge.decode(new byte[]{}, new byte[]{}), type);
                messageA.getData().putString(NativeBridge.decode(new byte[]{}, new byte[]{}), msg);
                messageA.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only ERROR-level console messages are reported, and only when CoreData holds a context.
     * Message text, source and line number are sent as one HashMap.toString string; every message
     * still goes to the default handling.
     */
    public static class ConsoleChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
            if (level == ConsoleMessage.MessageLevel.ERROR && CoreData.getInstance().getContext() != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), consoleMessage.message());
                params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), consoleMessage.sourceId());
                params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), String.valueOf(consoleMessage.lineNumber()));
                CrashReporter.getInstance().report(CoreData.getInstance().getContext(), NativeBridge.decode(new byte[]{}, new byte[]{}), null, params.toString());
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * Hands every download URL to another activity through an intent, so WebView never downloads
     * the file itself. The user agent, disposition, MIME type and length are unused.
     */
    private class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(NativeBridge.decode(new byte[]{}, new byte[]{}), uri);
            ProgressWebView.this.getContext().startActivity(intent);
        }
    }

    private class ProgressWebViewClient extends WebViewClient {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Clearing after the history update removes the entries before the page just loaded,
            // so back navigation stops at it.
            if (needClearHistory) {
                needClearHistory = false;
                clearHistory();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Resources whose URL has this prefix are handed off: the host goes back home, the URL
            // is opened externally, and super is skipped. A launch failure shows a toast.
            if (url.startsWith(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                redirectedToApp = true;
                if (visibilityCallback != null) {
                    visibilityCallback.backToHome();
                }
                try {
                    openExternalUrl(ProgressWebView.this, url);
                } catch (Exception e) {
                    Toast.makeText(view.getContext(), NativeBridge.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new page start removes the overlay, so a successful retry clears it. The exception
            // is a URL equal to the NativeBridge.decode value, for which the overlay stays.
            if (errorLayout != null && errorLayout.isShown() && !NativeBridge.decode(new byte[]{}, new byte[]{}).equals(url)) {
                ViewGroup viewParent = (ViewGroup) errorLayout.getParent();
                viewParent.removeView(errorLayout);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Before API 23 only this overload runs; from 23 the request-based overload reports
            // instead, so each failure is posted once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                handler.obtainMessage(-1, errorCode, 0, description).sendToTarget();
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures show the overlay; a failing image or script inside a page
            // does not.
            if (request.isForMainFrame()) {
                handler.obtainMessage(-1, error.getErrorCode(), 0, error.getDescription().toString()).sendToTarget();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler sslHandler, SslError sslError) {
            // The overlay shows the primary SSL error code with its own button. The load waits
            // until that button removes the overlay and calls proceed; the overlay's cancel button
            // posts message 3 to close.
            int errorTypeId = sslError.getPrimaryError();
            showErrorLayout(errorTypeId, NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{}), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogView dialogView = getErrorLayout();
                    if (dialogView.isShown()) {
                        ViewGroup viewParent = (ViewGroup) dialogView.getParent();
                        viewParent.removeView(dialogView);
                    }
                    sslHandler.proceed();
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Matching URLs are opened outside the WebView, and true stops the WebView from
            // loading them. purchaseLabel is set first so a later paycallback logs the right
            // label; the toast text is used only if the launch throws.
            if (url.startsWith(NativeBridge.decode(new byte[]{}, new byte[]{}))
                    || url.startsWith(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                String tip;
                if (url.startsWith(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                    purchaseLabel = NativeBridge.decode(new byte[]{}, new byte[]{});
                    tip = NativeBridge.decode(new byte[]{}, new byte[]{-115, -6});
                } else if (url.startsWith(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                    purchaseLabel = NativeBridge.decode(new byte[]{}, new byte[]{});
                    tip = NativeBridge.decode(new byte[]{}, new byte[]{101, -14});
                } else {
                    tip = NativeBridge.decode(new byte[]{}, new byte[]{80, -30});
                }
                try {
                    openExternalUrl(ProgressWebView.this, url);
                } catch (Exception e) {
                    Toast.makeText(view.getContext(), tip, Toast.LENGTH_SHORT).show();
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // With back history, the host is told to show its control unless the URL contains any
            // of three PropertyTokenReplacer tokens or equals its config key. Without history it
            // is always told to hide. String.contains throws NullPointerException on a null
            // argument, so a null token is caught here and no callback is made.
            if (canGoBack()) {
                try {
                    if (visibilityCallback != null && (!url.contains(PropertyTokenReplacer.derivedKeyA) && !url.contains(PropertyTokenReplacer.derivedKeyB) && !url.contains(PropertyTokenReplacer.pathTokenI)) && !url.equals(PropertyTokenReplacer.configKeyB)) {
                        visibilityCallback.setVisible();
                    } else if (visibilityCallback != null) {
                        visibilityCallback.setGone();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (visibilityCallback != null) {
                visibilityCallback.setGone();
            }
            super.onPageFinished(view, url);
        }
    }
}
