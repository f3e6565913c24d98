/*
 * Shows a full-screen ProgressWebView for a URL passed in the launching intent, with a close
 * button at the top end and a round tip view at the bottom end drawn over it. Each exit path
 * reports to the listener held by CoreData. A missing URL reports paySuccess with -1. Tapping the
 * tip view, or backing out from a page other than one resolved address, reports paySuccess with
 * -2. Backing out otherwise reports payCancel. The finished flag, set by finish(), lets onDestroy
 * tell a normal exit from a teardown that never called finish().
 */
package com.fenterex.lib.views.activitys;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterex.JsBridge;
import com.fenterex.crypto.NativeBridge;
import com.fenterex.AppConfig;
import com.fenterex.DeviceInfo3;
import com.fenterex.ResourceUtils;
import com.fenterex.WindowUtil;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.ProgressWebView;

public class NoticeActivity extends BaseActivity implements ProgressWebView.ViewVisibilityCallback {
	
	private ProgressWebView webView;
	private String targetUrl;
	private ImageView closeButton;
	/**
	 * Set only in finish(); it stays false if the activity is destroyed without finish() being
	 * called, and onDestroy checks it.
	 */
	private boolean finished;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WindowUtil.setFullScreen(getWindow());

		String appId = AppConfig.appId;
		// The URL comes from an intent extra whose key is resolved at run time; an absent or empty
		// extra takes the else branch below.
		targetUrl = getIntent().getStringExtra(NativeBridge.resolve(new byte[]{}, new byte[]{}));
		
		webView = new ProgressWebView(this, null);
		setContentView(webView,new ViewGroup.LayoutParams(-1, -1));
		if (!TextUtils.isEmpty(targetUrl)) {
			webView.setActivity(this);
			webView.loadUrlDelayed(targetUrl, 0, false);
		} else {
			// With no URL, the activity shows a toast, sends paySuccess(-1, ...) to the listener
			// and finishes, but the view setup after this block still runs.
			ToastUtil.toast(this, NativeBridge.resolve(new byte[]{}, new byte[]{}));
			CoreData.getInstance().getListener().paySuccess(-1, NativeBridge.resolve(new byte[]{}, new byte[]{}));
			finish();
		}
		closeButton = new ImageView(this);
		closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.END);
		// Converts 24dp to pixels for the screen density, e.g. 72 px at density 3.0, and uses it
		// for every margin of the close button.
		int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
		lp.setMargins(space, space, space, space);
		((FrameLayout)findViewById(android.R.id.content)).addView(closeButton, lp);
		
		// The web view reports close and visibility events back here: closeWeb finishes the
		// activity and setGone hides the close button.
		webView.setViewVisibilty(this);
		// Exposes a JsBridge to page scripts under a resolved name, so page JavaScript can reach
		// native code through a JsHelper bound to this activity.
		webView.addJavascriptInterface(new JsBridge(webView, new JsHelper(this)), NativeBridge.resolve(new byte[]{}, new byte[]{}));
		
		tipView = new TextView(this);
		tipView.setText(ResourceUtils.getStringId(this, NativeBridge.resolve(new byte[]{}, new byte[]{})));
		tipView.setTextSize(15);
		
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.OVAL);
		gd.setColor(ResourceUtils.getColorId(this, NativeBridge.resolve(new byte[]{}, new byte[]{})));
		// An alpha of 0xcc out of 0xff keeps the oval about 80% opaque.
		gd.setAlpha(0xcc);
		
		tipView.setBackground(gd);
		tipView.setTextColor(Color.WHITE);
		tipView.setVisibility(View.INVISIBLE);
		tipView.setGravity(Gravity.CENTER);
		// 4dp in pixels pads the tip view, and double that, 8dp, sets its margins.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		tipView.setPadding(padding, padding, padding, padding);
		FrameLayout.LayoutParams floatLp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		floatLp.gravity = Gravity.BOTTOM | Gravity.END;
		floatLp.setMargins(padding * 2, padding * 2, padding * 2, padding * 2);
		tipView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CoreData.getInstance().getListener().paySuccess(-2, NativeBridge.resolve(new byte[]{}, new byte[]{}));
				finish();
			}
		});
		
		// Make the round tip view as tall as it is wide once measured
		tipView.post(new Runnable() {
			
			@Override
			public void run() {
				tipView.setHeight(tipView.getMeasuredWidth());
				
			}
		});

		// addContentView layers the tip view over the existing content instead of replacing the
		// web view.
		addContentView(tipView, floatLp);
	}
	
	TextView tipView;
	
	protected void onPause() {
		super.onPause();
		// Passing 0, 0 turns off the transition animation when the activity leaves the foreground.
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void getWebTitle(String title) {
		
	}

	@Override
	public void closeWeb() {
		finish();
	}

	@Override
	public void backToHome() {
		
	}

	@Override
	public void setVisible() {
	}

	@Override
	public void setGone() {
		if (closeButton != null)
			closeButton.setVisibility(View.INVISIBLE);
	}
	
	public void onBackPressed() {
		String url = webView.getUrl();
		// Steps back through web history unless there is no history or the current URL equals a
		// resolved address; in those cases back leaves the activity.
		if (webView != null && webView.canGoBack() && !NativeBridge.resolve(new byte[]{}, new byte[]{}).equals(url)) {
			webView.goBack();
			return;
		} else {
			if (CoreData.getInstance().getListener() != null) {
				// Leaving from any other page is reported as paySuccess(-2, ...); leaving from the
				// resolved address, or with no web view, is reported as payCancel.
				if (webView != null && !NativeBridge.resolve(new byte[]{}, new byte[]{}).equals(url)) {
					CoreData.getInstance().getListener().paySuccess(-2, NativeBridge.resolve(new byte[]{}, new byte[]{}));
				} else {
					CoreData.getInstance().getListener().payCancel();
				}
			}
		}
		super.onBackPressed();
	}

	@Override
	public void finish() {
		// Marks a deliberate exit before the base finish runs, so onDestroy sends no report.
		finished = true;
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null)
			webView.destroy();
		String appId = AppConfig.appId;
		// Destroyed without going through finish(): report it for singleTask launches
		if (!finished){
			// The report goes out only when the launcher activity found by DeviceInfo3 uses
			// singleTask; other launch modes send nothing here.
			ActivityInfo info = DeviceInfo3.findLauncherActivity(this);
			if (info != null && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
				CoreData.getInstance().getListener().paySuccess(-2, NativeBridge.resolve(new byte[]{}, new byte[]{}));
			}
		}
	}
}
