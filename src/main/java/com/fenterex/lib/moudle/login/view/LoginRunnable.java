/*
 * Performs one step of login polling for LoginRegisterActivity, sharing its executor, failCount
 * and loadingDialog. If the executor is not shut down, it prepares and sends a LoginRequest. The
 * callback parses an int status: 0 stops polling, verifies the token, finishes the activity and
 * either reports success or opens the bind-info screen; 1 keeps waiting; any other value shows the
 * server message and stops polling. Every response, including one that fails to parse, counts
 * towards a limit of five.
 */
package com.fenterex.lib.moudle.login.view;

import android.app.Dialog;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.DistanceComparator;
import com.fenterex.DrawableFactory;
import com.fenterex.LoginManager2;
import com.fenterex.LoginRequest;
import com.fenterex.QrCodeView;
import com.fenterex.TokenCheckTask;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.activitys.LSBindInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRunnable implements Runnable {
    final LoginRegisterActivity activity;
    /**
     * Used as a Dialog through casts; the callback dismisses it when polling ends.
     */
    final DistanceComparator dialog;

    LoginRunnable(LoginRegisterActivity activity, DistanceComparator dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // A shut-down executor means polling has already stopped, so no request is sent.
        if (LoginRegisterActivity.getExecutor(this.activity).isShutdown()) {
        } else {
            LoginRegisterActivity.prepareRequest(this.activity);
            LoginRequest.getInstance().request(this.activity, this.activity.loadingDialog, new Callback() {
                @Override
                public void callback(String data) {
                    // Polling stopped while this request was in flight, so the only cleanup is
                    // closing the dialog.
                    if (LoginRegisterActivity.getExecutor(activity).isShutdown()) {
                        if (((Dialog) (Object) dialog).isShowing()) {
                            ((Dialog) (Object) dialog).dismiss();
                        }

                    } else {
                        try {
                            JSONObject json = new JSONObject(data);
                            // A missing status yields -1 and falls to the default branch.
                            switch (json.optInt(NativeBridge.decodeText(new byte[]{}, new byte[]{}), -1)) {
                                case 0:
                                    if (((Dialog) (Object) dialog).isShowing()) {
                                        ((Dialog) (Object) dialog).dismiss();
                                    }

                                    // Further polls are cancelled before verification, so a slow
                                    // verify cannot overlap another request.
                                    LoginRegisterActivity.getExecutor(activity).shutdownNow();
                                    try {
                                        // The activity finishes only when verify returns true; an
                                        // exception is caught and otherwise ignored.
                                        if (TokenCheckTask.verify(activity, data, null, null, false)) {
                                            QrCodeView.setLoggingIn(LoginRunnable.this.activity, false);
                                            ((Dialog) (Object) LoginRunnable.this.dialog).dismiss();
                                            LoginRunnable.this.activity.finish();
                                            // Any of the three bind flags opens LSBindInfoActivity
                                            // instead of reporting success.
                                            if (!DrawableFactory.phoneBindRequired && !DrawableFactory.accountBindRequired && !DrawableFactory.emailBindRequired) {
                                                LoginManager2.getInstance().onLoginSuccess();
                                            } else {
                                                LoginRunnable.this.activity.startActivity(LSBindInfoActivity.newIntent(LoginRunnable.this.activity, true));
                                            }
                                        }
                                    } catch (Exception e) {
                                        int level = Logger.logLevel;
                                    }
                                    break;
                                case 1:
                                    // Status 1 means still waiting; it is counted in the finally
                                    // block and then the next poll can run.
                                    break;
                                default:
                                    // Shows the response's message field, or the fallback text
                                    // when the field is missing.
                                    ToastUtil.mctoast(LoginRunnable.this.activity, json.optString(NativeBridge.decodeText(new byte[]{}, new byte[]{}), NativeBridge.decodeText(new byte[]{}, new byte[]{})));
                                    if (((Dialog) (Object) dialog).isShowing()) {
                                        ((Dialog) (Object) dialog).dismiss();
                                    }

                                    LoginRegisterActivity.getExecutor(activity).shutdownNow();
                            }
                        } catch (JSONException e) {
                            // A response that cannot be parsed is dropped but still counted below.
                            int level = Logger.logLevel;
                        } finally {
                            // Gives up once too many attempts have been made
                            if (activity.failCount++ >= 4) {
                                // Reached when failCount was already 4 before the post-increment,
                                // which is the fifth response since onStart set it to 0. This also
                                // happens when that fifth response was status 0.
                                if (((Dialog) (Object) dialog).isShowing()) {
                                    ((Dialog) (Object) dialog).dismiss();
                                }

                                ToastUtil.toast(LoginRunnable.this.activity, NativeBridge.decodeText(new byte[]{}, new byte[]{}));
                                LoginRegisterActivity.getExecutor(activity).shutdownNow();
                            }

                        }

                    }
                }
            });
        }
    }
}
