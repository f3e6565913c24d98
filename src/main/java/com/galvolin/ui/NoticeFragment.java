/*
 * Shows one notice from NotifyActivity in one of three forms: plain text, text with a button that
 * opens the notice URL in another app, or a web page in an embedded WebView. onCreateView inflates
 * and caches the layout once and calls renderNotice, which picks the form from notice.action. In
 * web mode the fragment registers itself as the JavaScript bridge js2java, so pages can call
 * getInfo and openSystemWebvew. The WebViewClient stores each page start in currentPageUrl, and
 * getInfo reads it to decide whether to include the user id and login token. onDestroyView
 * detaches the cached view so it can be shown again.
 */
package com.galvolin.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NoticeFragment extends Fragment {

    /**
     * Set once in the constructor; onCreateView and every lifecycle log read notice.id and
     * notice.subject, so a null notice fails there.
     */
    private NotifyActivity.NoticeItem notice;
    private View rootView;
    private WebView wv;
    private TextView tvSubject;
    private TextView tvContent;
    private Button btnConfirm;
    /**
     * Written on the UI thread by onPageStarted and read by getInfo on the WebView's JavaScript
     * bridge thread, hence volatile. It stays null until the first page starts, and until then
     * getInfo leaves out the user fields.
     */
    private volatile String currentPageUrl;

    public NoticeFragment(NotifyActivity.NoticeItem noticeItem) {
        this.notice = noticeItem;
    }

    /**
     * Pages call this as js2java.getInfo() on a WebView background thread. It returns a JSON
     * object with the app, platform and channel ids and udid, and adds user_id and login_token
     * only when a user is active and the current page matches notice.url. An exception stops the
     * filling, but keys already put are still returned, so a failing user lookup yields only the
     * three ids.
     */
    @JavascriptInterface
    public String getInfo() {
        Debug.i("WebviewActivity getInfo" + " pid = " + android.os.Process.myPid() + " , tid = " + android.os.Process.myTid() + " , uid = " + android.os.Process.myUid());
        Map<String, Object> info = new HashMap<String, Object>();
        try {
            info.put("app_id", GalvolinController.getInstance().getAppId());
            info.put("platform_id", GalvolinController.getInstance().getPlatformId());
            info.put("channel_id", GalvolinController.getInstance().getChannelId());

            User user = GalvolinController.getInstance().getUserSession().getActiveUser();
            if (user != null && isNoticeOrigin(currentPageUrl)) {
                info.put("user_id", user.getUserId());
                info.put("login_token", user.getToken());
            }

            info.put("udid", GalvolinController.getInstance().getSystemInfo().udid);
        } catch (Exception ex) {
            Debug.w(ex);
        }

        // only the keys are logged, the login token stays out of the log
        Debug.i("js bridge getInfo", info.keySet().toString());

        return new JSONObject(info).toString();
    }

    /**
     * Matches scheme and host case-insensitively and ports exactly. For example, an https notice
     * URL with no port gives -1, so a page on the same host with explicit port 8443 is rejected. A
     * null page URL or notice URL yields false.
     */
    private boolean isNoticeOrigin(String pageUrl) {
        if (pageUrl == null || notice == null || notice.url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri origin = Uri.parse(notice.url);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(origin.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(origin.getHost())
                && page.getPort() == origin.getPort();
    }

    /**
     * Runs once per cached view, from onCreateView, after all four view fields have been assigned.
     */
    protected void renderNotice(NotifyActivity.NoticeItem notice) {
        switch (notice.action) {
            case "redirect":
                wv.setVisibility(View.GONE);
                tvSubject.setText(notice.subject);
                tvContent.setText(notice.content);
                btnConfirm.setText(notice.buttonName);

                // A null URL leaves the button without a listener, so tapping it does nothing.
                final String targetUrl = notice.url;
                if (targetUrl != null) {
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSystemWebvew(targetUrl);
                        }
                    });
                }
                break;
            case "url":
                tvSubject.setVisibility(View.GONE);
                tvContent.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
                wv.setVisibility(View.VISIBLE);

                final String url = notice.url;

                wv.setWebChromeClient(new WebChromeClient());
                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Updated for every page that starts, including links reloaded in place
                        // below, so getInfo checks the page actually shown.
                        currentPageUrl = url;
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        Debug.i("onReceivedSslError");
                        // Cancelling aborts the load on any certificate error instead of
                        // proceeding.
                        handler.cancel();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Debug.i("shouldOverrideUrlLoading" + url);
                        // Returning true means the WebView never navigates on its own. http(s)
                        // links are reloaded in this view, which fires onPageStarted again. Any
                        // other scheme goes to whatever app handles ACTION_VIEW; if none does, the
                        // exception is dropped and the tap does nothing.
                        if (url.startsWith("http") || url.startsWith("https")) {
                            wv.loadUrl(url);
                        } else {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            } catch (Exception ignored) {
                            }
                        }
                        return true;
                    }
                });
                // Exposes every @JavascriptInterface method of this fragment to pages as js2java.
                // It is registered before the posted load runs, so the first page already sees it.
                wv.addJavascriptInterface(NoticeFragment.this, "js2java");
                GalvolinController
                        .getInstance()
                        .post2MainThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        wv.loadUrl(url);
                                    }
                                }
                        );
                //系统webview启动下载工具
                wv.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                        Debug.d("DownloadListener" + url);
                        openSystemWebvew(url);

                    }
                });
                break;
            case "text":
                wv.setVisibility(View.GONE);
                // Only the subject and content stay visible; the button label is set but hidden.
                btnConfirm.setVisibility(View.GONE);
                tvSubject.setText(notice.subject);
                tvContent.setText(notice.content);
                btnConfirm.setText(notice.buttonName);
                break;
            // An unknown action leaves the inflated layout as it is.
            default:
                break;
        }
    }

    @Override
    @JavascriptInterface
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Debug.i("onCreateView event " + notice.id + " " + notice.subject);

        // On later view creations, for example returning from the back stack, the same view comes
        // back with its WebView state and renderNotice is not run again.
        if (rootView == null) {
            rootView = inflater.inflate(TR.layout.gg_notify_stage, container, false);
            wv = rootView.findViewById(TR.id.gg_webview_notify);
            // JavaScript must be on for pages to reach the js2java bridge.
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setDomStorageEnabled(true);
            wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            wv.getSettings().setDefaultTextEncodingName("utf-8");
            wv.getSettings().setBlockNetworkImage(false);
            tvSubject = rootView.findViewById(TR.id.gg_tv_title);
            tvContent = rootView.findViewById(TR.id.gg_tv_content);
            btnConfirm = rootView.findViewById(TR.id.gg_btn_confirm);
            renderNotice(notice);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        Debug.i("onDestroyView event " + notice.id + " " + notice.subject);

        // Detaches the cached view so it can be added to a container again, since a view that
        // still has a parent cannot be. The fragment library may have removed it already.
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Debug.i("onDestroy event " + notice.id + " " + notice.subject);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Debug.i("onDetach event " + notice.id + " " + notice.subject);
        super.onDetach();
    }
    /**
     * Also callable from pages through js2java. A URL that no app can open, or that fails to
     * parse, is logged and otherwise ignored.
     */
    @JavascriptInterface
    public void openSystemWebvew(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            Debug.e(e);
        }
    }


}
