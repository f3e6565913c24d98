/*
 * Polls the server for LoginRegisterActivity until a pending login is settled. Each run raises the
 * activity's failCount and sends the activity's account through ApiClientHolder.reportAction. The
 * reply's JSON carries an integer code that picks the outcome: 0 completes the login, 1 means
 * still pending and schedules activity.showDialogTask again, and any other code shows a message
 * from the reply. The runnable reads and writes state it shares with the activity: waitingDialog,
 * failCount, mainHandler and directFlag.
 */
package com.fenterex.lib.moudle.login.view;

import com.fenterex.ApiClientHolder;
import com.fenterex.AppConfig;
import com.fenterex.LoginManager;
import com.fenterex.LoginManager2;
import com.fenterex.OneKeyLoginManager;
import com.fenterex.PrefsHelper;
import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.activitys.LSBindInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRetryRunnable implements Runnable {

    /**
     * Holds a reference to the activity for as long as this runnable, or a callback created by it,
     * is alive.
     */
    final LoginRegisterActivity activity;

    LoginRetryRunnable(LoginRegisterActivity buildInActivity) {
        this.activity = buildInActivity;
    }

    @Override
    public void run() {
        // No request is sent once the activity is finishing, so neither the dialog nor a toast is
        // touched on a closing screen.
        if (this.activity.isFinishing()) {
            return;
        }

        // The count rises before the request so that the retry limit in the callback includes this
        // attempt. For example, a count of 3 after this increment still allows another poll, while
        // 4 stops polling.
        this.activity.failCount++;

        ApiClientHolder.getInstance().reportAction(
                this.activity, this.activity.account, new Callback() {

                    @Override
                    public void callback(String str) {
                        // Checked again because the reply arrives later, and the activity may have
                        // finished in the meantime.
                        if (activity.isFinishing()) {
                            return;
                        }
                        try {

                            JSONObject jSONObject = new JSONObject(str);
                            // A missing or non-integer field gives -1, which matches neither 0 nor
                            // 1 and so takes the message branch below.
                            int optInt = jSONObject.optInt(NativeBridge.decodeString(new byte[]{}, new byte[]{}), -1);
                            if (optInt == 0) {
                                if (activity.waitingDialog.isShowing()) {
                                    activity.waitingDialog.dismiss();
                                }
                                try {
                                    // Only when handleLoginResponse returns true is the preference
                                    // flag cleared, the screen closed and the next step started.
                                    if (LoginManager2.handleLoginResponse(activity, str, null, null, false)) {

                                        PrefsHelper.setPrefFlag(activity, false);
                                        activity.waitingDialog.dismiss();
                                        activity.finish();
                                        // If none of the three binding options is enabled, the
                                        // login state is notified at once; otherwise
                                        // LSBindInfoActivity opens first.
                                        if (!AppConfig.enableBindPhone && !AppConfig.enableRealNameAuth && !AppConfig.enableBindAccount) {
                                            LoginManager.getInstance().notifyLoginState();
                                        } else {
                                            activity.startActivity(LSBindInfoActivity.newIntent(activity, true));
                                        }
                                        // When directFlag is set, OneKeyLoginManager's login flow
                                        // is also quit.
                                        if (activity.directFlag) {
                                            OneKeyLoginManager.getInstance().quitLogin();
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    int level2 = Logger.defaultLevel;
                                }
                            } else if (optInt != 1) {
                                // Any code other than 0 and 1, including -1, shows a text from the
                                // reply, with a decoded fallback, and closes the dialog.
                                ToastUtil.mctoast(activity, jSONObject.optString(NativeBridge.decodeString(new byte[]{}, new byte[]{}), NativeBridge.decodeString(new byte[]{}, new byte[]{})));
                                if (activity.waitingDialog.isShowing()) {
                                    activity.waitingDialog.dismiss();
                                }
                            } else if (activity.failCount < 4) {
                                // Still pending: poll again a little later
                                activity.mainHandler.postDelayed(activity.showDialogTask, 2000L);
                            } else {
                                // Polling gives up once failCount has reached 4 and the code is
                                // still 1.
                                activity.waitingDialog.dismiss();
                                ToastUtil.toast(activity, NativeBridge.decodeString(new byte[]{}, new byte[]{}));
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed ends the wait with a toast that
                            // appends the parse error's message.
                            int level = Logger.defaultLevel;
                            ToastUtil.mctoast(activity, NativeBridge.decodeString(new byte[]{}, new byte[]{}) + e.getMessage());
                            activity.waitingDialog.dismiss();
                        }
                    }
                }
        );
    }
}
