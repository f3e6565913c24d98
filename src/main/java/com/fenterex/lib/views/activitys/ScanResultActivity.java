/*
 * Hosts a ProgressWebView and, once the view is posted, starts ScanActivity through ScanLauncher
 * and waits for a scan result. onActivityResult parses that result. A name starting with either of
 * two resolved prefixes is loaded into the web view. Any other outcome shows a long toast and
 * finishes. Back steps through web history first, and onDestroy releases the web view.
 */
package com.fenterex.lib.views.activitys;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.ProfileInfo;
import com.fenterex.ScanLauncher;
import com.fenterex.SharedHolder;
import com.fenterex.WindowUtil;
import com.fenterex.lib.views.weidgets.ProgressWebView;

public class ScanResultActivity extends BaseActivity {

	private ProgressWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// In landscape the window goes full screen, and from Android P it also lays out into the
		// display cutout along the short edges.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			WindowUtil.setFullScreen(getWindow());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				getWindow().setAttributes(params);
			}
		}

		webView = new ProgressWebView(this, null);
		// Only closeWeb acts: it finishes the activity unless it is already finishing, so a
		// repeated close call does nothing.
		webView.setViewVisibilty(new ProgressWebView.ViewVisibilityCallback() {

			@Override
			public void setVisible() {
				
			}
			
			@Override
			public void setGone() {
				
			}
			
			@Override
			public void getWebTitle(String title) {

			}
			
			@Override
			public void closeWeb() {
				if (!isFinishing()) {
					finish();
				}
			}
			
			@Override
			public void backToHome() {
				
			}
		});
		
		setContentView(webView, new FrameLayout.LayoutParams(-1, -1));
		
		// Posting defers the scan launch to a later pass of the UI thread's queue, after onCreate
		// has returned.
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				SharedHolder.getInstance();
				// Starts ScanActivity for a result with REQUEST_CODE, no beep, no auto close and a
				// 60000 ms (60 s) timeout.
				new ScanLauncher(ScanResultActivity.this)
						.setBeep(false)
						.setActivity(ScanActivity.class)
						.setAutoClose(false)
						.setRequestCode(ScanLauncher.REQUEST_CODE)
						.setTimeout(60000L)
						.start();
			}
		});
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ProfileInfo result = ScanLauncher.parseResult(requestCode, resultCode, data);
		// A null parse result leaves the activity open with no message.
		if (result != null) {
			String value;
			if (result.getName() == null) {
				// When the result has no name, a boolean intent extra picks which of two resolved
				// messages to show.
				boolean flagSet = data != null && data.getBooleanExtra(NativeBridge.resolve(new byte[]{}, new byte[]{}), false);
				if (flagSet) {
					value = NativeBridge.resolve(new byte[]{}, new byte[]{22, 44});
				} else {
					value = NativeBridge.resolve(new byte[]{}, new byte[]{88, -7});
				}
			} else if (result.getName().startsWith(NativeBridge.resolve(new byte[]{}, new byte[]{})) || result.getName().startsWith(NativeBridge.resolve(new byte[]{}, new byte[]{})) ) {
				// A name with either prefix is loaded into the web view and the activity stays
				// open; the return skips the toast and finish.
				value = result.getName();
				webView.setWebViewLoadUrl(value);
				return;
			} else {
				// Any other name gets one fixed resolved message before the activity closes.
				value = NativeBridge.resolve(new byte[]{}, new byte[]{21, 14});
			}
			Toast.makeText(this, value, Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		String url = webView.getUrl();
		// Steps back through web history unless there is none or the current URL equals a resolved
		// address; otherwise back closes the activity.
		if (webView != null && webView.canGoBack() && !NativeBridge.resolve(new byte[]{}, new byte[]{}).equals(url)) {
			webView.goBack();
			return;
		}
		super.onBackPressed();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}
}
