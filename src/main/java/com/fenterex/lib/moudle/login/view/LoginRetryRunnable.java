package com.fenterex.lib.moudle.login.view;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.AccountApi;
import com.fenterex.AccountPrefs;
import com.fenterex.BindConfig;
import com.fenterex.LoginFlowManager;
import com.fenterex.LoginNotifier;
import com.fenterex.LoginResponseHandler;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.activitys.LSBindInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRetryRunnable implements Runnable {

    final LoginRegisterActivity activity;

    LoginRetryRunnable(LoginRegisterActivity buildInActivity) {
        this.activity = buildInActivity;
    }

    @Override
    public void run() {
        if (this.activity.isFinishing()) {
            return;
        }

        this.activity.failCount++;

        AccountApi.getInstance().reportAction(
                this.activity, this.activity.account, new Callback() {

                    @Override
                    public void callback(String str) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        try {

                            JSONObject jSONObject = new JSONObject(str);
                            int optInt = jSONObject.optInt(NativeBridge.decodeString(new byte[]{}, new byte[]{}), -1);
                            if (optInt == 0) {
                                if (activity.progressDialog.isShowing()) {
                                    activity.progressDialog.dismiss();
                                }
                                try {
                                    if (LoginResponseHandler.handleLoginResponse(activity, str, null, null, false)) {

                                        AccountPrefs.setPrefFlag(activity, false);
                                        activity.progressDialog.dismiss();
                                        activity.finish();
                                        if (!BindConfig.isBindPhoneRequired && !BindConfig.isBindEmailRequired && !BindConfig.isBindOtherRequired) {
                                            LoginNotifier.getInstance().notifyLoginState();
                                        } else {
                                            activity.startActivity(LSBindInfoActivity.newIntent(activity, true));
                                        }
                                        if (activity.directFlag) {
                                            LoginFlowManager.getInstance().quitLogin();
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    int level2 = Logger.defaultLevel;
                                }
                            } else if (optInt != 1) {
                                ToastUtil.mctoast(activity, jSONObject.optString(NativeBridge.decodeString(new byte[]{}, new byte[]{}), NativeBridge.decodeString(new byte[]{}, new byte[]{})));
                                if (activity.progressDialog.isShowing()) {
                                    activity.progressDialog.dismiss();
                                }
                            } else if (activity.failCount < 4) {
                                // Still pending: poll again a little later
                                activity.mainHandler.postDelayed(activity.showDialogTask, 2000L);
                            } else {
                                activity.progressDialog.dismiss();
                                ToastUtil.toast(activity, NativeBridge.decodeString(new byte[]{}, new byte[]{}));
                            }
                        } catch (JSONException e) {
                            int level = Logger.defaultLevel;
                            ToastUtil.mctoast(activity, NativeBridge.decodeString(new byte[]{}, new byte[]{}) + e.getMessage());
                            activity.progressDialog.dismiss();
                        }
                    }
                }
        );
    }
}
