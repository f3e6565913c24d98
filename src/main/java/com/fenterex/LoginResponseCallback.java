/*
 * Handles an HTTP response string by parsing it as JSON, where an integer code selects between a
 * notice toast, finishing the login, a colored progress message, or showing the error text. All
 * screen work goes through static LoginView2 accessors on the helper's view. The helper also
 * supplies the start time for the closing elapsed-time check, which runs in the finally block
 * after every parsed or unparseable response.
 */
package com.fenterex;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.activitys.LSBindInfoActivity;
import com.strings.StringDecoder;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseCallback implements Callback {
    /**
     * Supplies the view and the start time read below; fixed at construction.
     */
    final LoginRetryHelper helper;

    LoginResponseCallback(LoginRetryHelper helper) {
        this.helper = helper;
    }

    @Override
    public void callback(String response) {
        // Once the view's executor is shut down the response is ignored, and because this return
        // sits before the try, the finally block's elapsed-time message is skipped too.
        if(LoginView2.getExecutor(helper.view).isShutdown())
            return;

        String S;
        SpannableString msg;
        try {
            JSONObject json = new JSONObject(response);
            // A missing or non-numeric value yields -1, which matches no case and falls through to
            // the default branch.
            int code = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            String err = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            switch (code) {
                case -1001:
                    ToastUtil.mctoast(LoginView2.getToastContext(helper.view), LoginView2.getNoticeText(helper.view));
                    break;
                case 0: {
                        try {
                            // Only a true result from handleResult hides the QR view, closes the
                            // owning activity and moves on to binding or finish; the delayed
                            // dialog and hideLoading below run either way.
                            if (TokenCheckTask.handleResult(LoginView2.getLoginContext(helper.view), response, null, null, false)) {
                                QrCodeView.setVisible(LoginView2.getQrCodeContext(helper.view), false);
                                // 自动关闭当前页面
                                if (LoginView2.getOwner(helper.view) != null
                                        && LoginView2.getOwnerContext(helper.view) instanceof Activity)
                                    ((Activity)LoginView2.getOwnerActivity(helper.view)).finish();
                                // With none of the three binding flags set the login is reported
                                // finished at once; otherwise the bind screen starts only if a
                                // starter exists, so flags set with no starter does nothing here.
                                if (!FeatureFlags.bindPhoneRequired &&
                                        !FeatureFlags.bindAccountRequired &&
                                        !FeatureFlags.bindIdRequired) {
                                    AppState.getInstance().onLoginFinished();
                                } else if (LoginView2.getStarter(helper.view) != null) {
                                    LoginView2.getStarterContext(helper.view).startActivity(LSBindInfoActivity.createIntent(LoginView2.getBindContext(helper.view), true));
                                }
                            }
                            // The product is computed in long arithmetic, so 3,000,000 seconds
                            // becomes 3,000,000,000 ms instead of overflowing int.
                            long time = (long)LoginView2.getDurationSeconds(helper.view) * 1000L;
                            AppState.getInstance().postDelayed(new Runnable() {
								@Override
								public void run() {
									// The activity is looked up when the delay expires, not now,
									// and the dialog is skipped if it is absent or finishing.
									final Activity activity1 = CoreData.getInstance().getActivity();
									if (activity1 != null && !activity1.isFinishing()) {
										TipDialog dialog = new TipDialog(activity1)
	                                        .init()
	                                        .setTitle(ResourceUtil.getString(activity1, StringDecoder.decode(new byte[]{}, new byte[]{})))
	                                        .setMessage(ResourceUtil.getString(activity1, StringDecoder.decode(new byte[]{}, new byte[]{})))
	                                        .setGravity(Gravity.CENTER)
	                                        .setButtonText(ResourceUtil.getString(activity1, StringDecoder.decode(new byte[]{}, new byte[]{})))
	                                        .setOnConfirmListener(new TipDialog.OnConfirmListener() {
	                                            @Override
	                                            public void onConfirm(TipDialog dialog) {
	                                                dialog.dismiss();
	                                                LSCore.getInstance().logout(activity1);
	                                            }
	                                        });
	                                    dialog.show();
									}
								}
                            }, time);
                            helper.view.hideLoading();
                        } catch (Exception e) {
                            int level = Logger.level;
                        }
                    break;
                }
                case 1:
                    // The nested object replaces json itself; if it is absent or not an object,
                    // nothing is shown.
                    if ((json = json.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}))) != null) {
                        int status = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        S = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Only statuses 1 and 2 produce a message, both as type 1; any other
                        // status leaves the screen unchanged.
                        switch (status) {
                        case 1:
                            msg = new SpannableString(S + " " + LoginView2.getSuffixText(helper.view));
                            // Only the first S.length() characters are colored, so S "abc" with
                            // suffix "xyz" gives "abc xyz" colored over indexes 0 to 3.
                            msg.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{},
                                                                                    new byte[]{})))
                                    , 0, S.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            LoginView2.showMessage(helper.view, 1, msg);
                            break;
                        case 2:
                            msg = new SpannableString(S + " " + LoginView2.getSuffixText(helper.view));
                            msg.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{},
                                                                                    new byte[]{})))
                                    , 0, S.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            LoginView2.showMessage(helper.view, 1, msg);
                            break;
                        }
                    }
                    break;
                default:
                    // Unrecognized codes, including the -1 default, show the error text as a type
                    // 3 message, toast it and end loading.
                    LoginView2.showMessage(helper.view, 3, err);
                    ToastUtil.mctoast(LoginView2.getErrorContext(helper.view), err);
                    helper.view.hideLoading();
            }
        } catch (JSONException e) {
            // A malformed body is only logged; any message or end of loading is left to the
            // finally check.
            e.printStackTrace();
        } finally {
            // Elapsed milliseconds since the helper's start time are compared against retryCount;
            // past it, a type 2 message reports the duration and loading ends.
            if (System.currentTimeMillis() - helper.startMillis > helper.retryCount) {
                // Dividing by 60.0 twice turns seconds into fractional hours, e.g. 5400 seconds
                // becomes 1.5 before DecimalFormat formats it.
                LoginView2.showMessage(
                        helper.view,
                        2,
                        String.format(LoginView2.getDurationFormat(helper.view),
                                new DecimalFormat(StringDecoder.decode(new byte[]{},
                                                            new byte[]{})).format(LoginView2.getDurationSeconds(helper.view) / 60.0 / 60.0)
                        )
                );
                helper.view.hideLoading();
            }
        }
    }
}
