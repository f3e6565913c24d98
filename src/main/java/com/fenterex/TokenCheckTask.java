/*
 * Polls a server endpoint for a QR code view and acts on each reply. A code of 0 completes login
 * and schedules a logout prompt, and 1 updates the view with a highlighted status line. -1001
 * shows the host's expired message, and any other code shows an error state and stops polling.
 * Each run sends one request through ApiClientHolder and takes its context, executor and message
 * strings from the QrCodeView it was built with.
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
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.activitys.LSBindInfoActivity;
import com.fenterex.crypto.C0892;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenCheckTask implements Runnable {
    final QrCodeView host;
    final String url;
    /**
     * Once a reply arrives more than timeoutMillis after startMillis, polling gives up. For
     * example, with a start of 10,000 and a timeout of 60,000, the first reply after 70,000 ends
     * it.
     */
    final long startMillis;
    final long timeoutMillis;

    TokenCheckTask(QrCodeView view, String requestUrl, long start, long timeout) {
        host = view;
        url = requestUrl;
        startMillis = start;
        timeoutMillis = timeout;
    }

    @Override
    public void run() {
        if (host.refreshExecutor.isShutdown()) return;
        ApiClientHolder.getInstance().reportAction(host.context, url, new Callback() {
            @Override
            public void callback(String response) {
                // This is checked again because the reply comes later. A reply that arrives after
                // shutdown returns before the try, so even the timeout check in finally is
                // skipped.
                if (host.refreshExecutor.isShutdown()) return;
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing code gives -1, which falls through to the default error branch.
                    int code = json.optInt(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), -1);
                    String message = json.optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));

                    if (code == -1001) {
                        ToastUtil.mctoast(host.context, host.expiredMessage);
                        // This return still passes through finally, so an expired reply can also
                        // show the timeout state. This branch itself does not stop polling.
                        return;
                    }

                    switch (code) {
                        case 0:
                            try {
                                // Only a handled login clears the flag, closes the host activity
                                // and opens the bind screen or notifies the login state. A false
                                // result skips these steps but still schedules the prompt and
                                // stops polling.
                                if (LoginManager2.handleLoginResponse(host.context, response, null, null, false)) {
                                    PrefsHelper.setPrefFlag(host.context, false);
                                    if (host.context != null && host.context instanceof Activity) {
                                        ((Activity) host.context).finish();
                                    }
                                    if (AppConfig.enableRealNameAuth || AppConfig.enableBindPhone || AppConfig.enableBindAccount) {
                                        if (host.context != null) {
                                            host.context.startActivity(LSBindInfoActivity.newIntent(host.context, true));
                                        }
                                    } else {
                                        LoginManager.getInstance().notifyLoginState();
                                    }
                                }
                                // The prompt appears expireSeconds later. The cast to long comes
                                // before the multiply, so 3,600 seconds becomes 3,600,000 ms in
                                // long arithmetic. The dialog shows only if a current activity
                                // exists and is not finishing, and its button logs out.
                                LoginManager.getInstance().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        final Activity activity = CoreData.getInstance().getActivity();
                                        if (activity != null && !activity.isFinishing()) {
                                            new MessageDialog(activity).build().setDialogTitle(ResourceUtils.getString3(activity, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))).setMessage(ResourceUtils.getString3(activity, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))).setMessageGravity(Gravity.CENTER).setButtonText(ResourceUtils.getString3(activity, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))).setListener(new MessageDialog.OnButtonClickListener() {
                                                @Override
                                                public void onButtonClick(MessageDialog dialog) {
                                                    dialog.dismiss();
                                                    LSCore.getInstance().logout(activity);
                                                }
                                            }).show();
                                        }
                                    }
                                }, (long) host.expireSeconds * 1000);
                                host.stopRefresh();
                                if (host.context instanceof LoginRegisterActivity && ((LoginRegisterActivity) host.context).isDirect()) {
                                    OneKeyLoginManager.getInstance().quitLogin();
                                }
                            } catch (Exception e) {
                                // An exception from any login step lands here. If it comes before
                                // stopRefresh, polling keeps running.
                                int logLevel = Logger.level;
                            }
                            break;

                        case 1:
                            // Code 1 does not stop polling. Only nested codes 1 and 2 change the
                            // view, so a missing data object or any other nested code leaves the
                            // view unchanged.
                            JSONObject data = json.optJSONObject(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                            if (data != null) {
                                int dataCode = data.optInt(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                                String msg = data.optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));

                                if (dataCode == 1) {
                                    SpannableString text = new SpannableString(msg + " " + host.successSuffix);
                                    // The span covers only msg. For msg "abc", characters 0 to 3
                                    // are colored, while the space and successSuffix keep the
                                    // default color.
                                    text.setSpan(new ForegroundColorSpan(Color.parseColor(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    QrCodeView.showState(host, 1, text);
                                } else if (dataCode == 2) {
                                    SpannableString text = new SpannableString(msg + " " + host.successSuffix);
                                    text.setSpan(new ForegroundColorSpan(Color.parseColor(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    QrCodeView.showState(host, 1, text);
                                }
                            }
                            break;

                        default:
                            // The server message is shown as state 3 and toasted, then polling
                            // stops.
                            QrCodeView.showState(host, 3, message);
                            ToastUtil.mctoast(host.context, message);
                            host.stopRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // stop polling once the allowed time has passed
                    if (System.currentTimeMillis() - startMillis > timeoutMillis) {
                        // expireSeconds is converted to hours in double arithmetic, so 5,400
                        // seconds gives 1.5 before the DecimalFormat pattern applies. Because this
                        // runs after every branch, a late reply shows state 2 even right after
                        // state 1 or 3 was set.
                        QrCodeView.showState(host, 2, String.format(host.remainingFormat, new DecimalFormat(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).format(host.expireSeconds / 60.0 / 60.0)));
                        host.stopRefresh();
                    }
                }
            }
        });
    }
}
