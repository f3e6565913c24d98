/*
 * Shows a full-screen WebView user-center page whose address is fetched on a background thread and
 * then loaded on the main thread. The activity registers itself as the JavaScript object js2java,
 * so the page can read a JSON blob of account and device data, close the window, open customer
 * service and record read messages. Links on the same host as the last fetched page stay inside
 * the WebView, and all other links go to the system. Closing through the bridge, or through the
 * back key once history is empty, first asks the controller for badge data.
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
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.UserCenterProfileRequest;
import com.galvolin.utils.Debug;
import com.galvolin.utils.DynamicConfig;
import com.galvolin.utils.TR;

import cache.KeyboardResizer;
import cache.ReadInfoCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OriginalUserCenterWebActivity extends Activity {

	private ProgressBar loadingBar;//进度条
	private WebView webView;
	private AlertDialog errorDialog;
	/**
	 * Static, so it is shared by every instance; it is the retry target and the host reference for
	 * link routing. Until the profile URL arrives it stays about:blank, whose host is null, so
	 * every clicked link is sent to the system.
	 */
	private static String currentUrl = "about:blank";
	private String userId;
	private Intent intent;
    private ReadInfoCache readInfoCache;

	/**
	 * Bridge methods are invoked by page JavaScript on a WebView thread rather than the UI thread.
	 */
	@JavascriptInterface
	public void close_window() {
		requestBadgeAndFinish();
	}

	// 供网页通过 js2java.getInfo 获取的 json 数据
	@JavascriptInterface
	public String getInfo() {
		// Raw map: if any lookup throws, filling stops there and the keys already put are still
		// returned as JSON.
		Map map = new HashMap();
		try {
			// The token comes from the launching intent's extras, not from the active session.
			String loginToken = intent.getStringExtra("loginToken");
			map.put("app_id", GalvolinController.getInstance().getAppId());
			map.put("platform_id", GalvolinController.getInstance().getPlatformId());
			map.put("channel_id", GalvolinController.getInstance().getChannelId());
			map.put("user_id", userId);
			map.put("login_token", loginToken);
			map.put("udid", GalvolinController.getInstance().getSystemInfo().udid);
			map.put("sdk_version", "3.6.1.0");
			map.put("imei", GalvolinController.getInstance().getSystemInfo().imei);

			// A null or empty tdid is sent as an empty string.
			if (GalvolinController.getInstance().getSystemInfo().tdid == null
					|| GalvolinController.getInstance().getSystemInfo().tdid.equals(""))
				map.put("tdid", "");
			else
				map.put("tdid", GalvolinController.getInstance().getSystemInfo().tdid);

			map.put("package_name", GalvolinController.getApplicationContext().getPackageName());
			map.put("app_version", GalvolinController.getInstance().getSystemInfo().app_version);
			map.put("app_versioncode", GalvolinController.getInstance().getSystemInfo().app_versioncode);
			map.put("sdk_version", "3.6.1.0");
			map.put("os_version", GalvolinController.getInstance().getSystemInfo().os_version);
			map.put("mobile_operator", GalvolinController.getInstance().getSystemInfo().mobile_operator);
			map.put("os_lang", GalvolinController.getInstance().getSystemInfo().os_lang);
			map.put("os_name", GalvolinController.getInstance().getSystemInfo().os_name);
			map.put("connection_type", GalvolinController.getInstance().getSystemInfo().connection_type);
			map.put("oaid", GalvolinController.getInstance().getSystemInfo().oaid);
			map.put("model", GalvolinController.getInstance().getSystemInfo().model);
			map.put("screen_resolution", GalvolinController.getInstance().getSystemInfo().screen_resolution);

			// The data key carries the controller's badge info for the page to read.
			map.put("data",GalvolinController.getInstance().getRequestBadgeInfo());
			
		} catch (Exception e) {
			Debug.w(e);
		}
		// 只记录键名，避免登录令牌写入日志
		Debug.d("js bridge getInfo",map.keySet().toString());
		 return new JSONObject(map).toString();
	}

	/**
	 * Shared exit path for the bridge close call and the back key once the WebView has no history;
	 * the badge request is issued before finish().
	 */
	public void requestBadgeAndFinish() {
		GalvolinController.getInstance().requestBadge();
		finish();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Kept in a field so getInfo can read the loginToken extra later.
		intent =getIntent();
		userId = intent.getStringExtra("userId");
		setContentView(TR.layout.gg_user_center_activity);
		loadingBar = (ProgressBar) findViewById(TR.id.gg_user_center_loading);

		webView = (WebView) findViewById(TR.id.gg_webview_user_center);
		KeyboardResizer.assist(this, webView);//软键盘适配
		webView.setBackgroundColor(0);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);// 开启本地DOM存储
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setBlockNetworkImage(false);
		// Pages are always fetched from the network, never from the WebView cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		if (GalvolinController.debugMode)
			WebView.setWebContentsDebuggingEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Failed sub-resources such as images are ignored; only a main-frame failure shows
				// the dialog.
				if (!request.isForMainFrame())
					return;
				// The error page is replaced with a blank page before the dialog appears.
				view.loadUrl("about:blank");

				AlertDialog.Builder builder = new AlertDialog.Builder(OriginalUserCenterWebActivity.this);
				builder.setMessage(TR.string.gg_user_center_message);
				builder.setPositiveButton(TR.string.gg_user_center_retry, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Retry reloads currentUrl, the last profile URL, not necessarily the URL
						// that failed.
						view.loadUrl(currentUrl);
						loadingBar.setVisibility(View.VISIBLE);
					}
				});
				builder.setNegativeButton(TR.string.gg_user_center_close, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						errorDialog.dismiss();
						loadingBar.setVisibility(View.GONE);
						OriginalUserCenterWebActivity.this.finish();
					}
				});
				errorDialog = builder.create();
				errorDialog.show();
				// With cancel disabled, the back key cannot dismiss the dialog, so the user must
				// pick retry or close.
				errorDialog.setCancelable(false);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error aborts the load.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Debug.e("shouldOverrideUrlLoading " + url);
				String host = Uri.parse(url).getHost();
				if ((!url.startsWith("http") && !url.startsWith("https")) || host == null
						|| !host.equals(Uri.parse(currentUrl).getHost())) {
					// 非 http(s) 链接及其他站点的链接交给系统处理
					Intent intent;
					try {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						Debug.w(e);
					}

				} else {
					webView.loadUrl(url);
				}
				// Returns true on both paths, so the WebView never navigates by itself; same-host
				// links load through the explicit loadUrl.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageCommitVisible(WebView view, String url) {
				super.onPageCommitVisible(view, url);
				// The spinner shown in onPageStarted hides once the new page's content is first
				// drawn.
				loadingBar.setVisibility(View.GONE);
			}
		});

		// Exposes every @JavascriptInterface method of this activity to the page under the name
		// js2java.
		webView.addJavascriptInterface(this, "js2java");
		// The profile request runs off the main thread and uses the active session's user id and
		// token.
		new Thread(new Runnable() {

			@Override
			public void run() {
				new UserCenterProfileRequest(GalvolinController.getInstance().getUserSession().getActiveUser().getUserId(),
								GalvolinController.getInstance().getUserSession().getActiveUser().getToken()) {

					@Override
					protected void onUrlReceived(final String url) {
						GalvolinController.getInstance().post2MainThread(new Runnable() {

							@Override
							public void run() {
								// onDestroy nulls webView, so a result arriving after the activity
								// is gone is dropped.
								if (webView == null)
									return;
								currentUrl = url;
								webView.loadUrl(url);
							}
						});

					}

					@Override
					protected void onFailure(int errorCode, String errString) {
						// Failure is only logged; nothing is loaded and no dialog appears.
						Debug.e("UcenterRequest", errString);
					}
				}.connect();

			}
		}).start();

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// Loads empty content and clears history before destroy, then nulls the field so late
			// callbacks see it as gone.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();
			webView.destroy();
			webView = null;
		}
	}

	// 捕获返回按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's history; the event is consumed in both branches.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
			requestBadgeAndFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 打开在线客服
	@JavascriptInterface
	@SuppressLint("ShowToast")
	public void onlineService() {
		Debug.d("js bridge getInfo", "onlineService");
		Debug.d("cs url is: ", DynamicConfig.csUrl);
		// The logged csUrl is for the log only; the customer service is opened with this activity
		// as the context.
		GalvolinPlatform.requestCustomerService(OriginalUserCenterWebActivity.this);
	}

	@JavascriptInterface
	public void readInformation(String msgId, String msgExpireAt) {
		Debug.d("js readInformation", "msg_id=" + msgId);
		Debug.d("js readInformation", "msgExpireAt=" + msgExpireAt);
		// A new cache object is built on every call; the record is keyed by the userId taken from
		// the launching intent.
		readInfoCache = new ReadInfoCache(this);
		readInfoCache.insertRecord(userId, msgId, msgExpireAt);
	}
}
