/*
 * Turns login-screen actions of a LoginRegisterActivity into calls on LoginPresenter,
 * LoginManager, AccountDropdown and the activity's own view switching. Each method acts at once on
 * the activity given to the constructor. LoginManager requests pass that activity both as the
 * context and as the receiver of results.
 */
package com.fenterex;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.ActivityWebDialog;

public class LoginRegisterPresenter {
    final LoginRegisterActivity activity;
    /**
     * Shared by showLoadingDialog and showWaitingDialog; it is created on first use and then
     * reused, so both methods show the same dialog.
     */
    private ActivityWebDialog dialog;

    public LoginRegisterPresenter(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    public void selectAgreement(int index) {
        // A new LoginPresenter is made on every call, so no state carries over between calls.
        new LoginPresenter(activity).showProgress(index);
    }

    public void requestCode(String phone, Callback callback) {
        new LoginPresenter(activity).sendVerifyCode(phone, callback);
    }

    public void startThirdPartyLogin() {
        LoginManager.getInstance().sendVerificationCode(activity,
                NativeBridge.decodeString(new byte[]{},
                        new byte[]{}));
    }

    public void sendVerifyCode() {
        // Six digits from DeviceInfo3.randomDigits are sent as the request parameter.
        String response_params = DeviceInfo3.randomDigits(6);
        LoginManager.getInstance().sendThrottledRequest(activity, response_params, activity);
    }

    public void showLoadingDialog() {
        if (dialog == null) {
            dialog = new ActivityWebDialog(activity);
        }
        dialog.show();
    }


    public void showRegisterPage() {
        activity.showView(4, 0);
    }


    public void showWaitingDialog() {
        if (dialog == null) {
            dialog = new ActivityWebDialog(activity);
        }
        dialog.show();
    }


    public void handleBack() {
        // Type 1 returns to view 1 within the activity; any other type closes it.
        if (activity.getInitialType() == 1) {
            activity.showView(1, 0);
        } else {
            activity.finish();
        }
    }


    public void verifyAgreement(View view, CheckBox checkBox,
                                AccountDropdown.PopupCallback popupCallback) {
        AccountDropdown dialog = new AccountDropdown(activity,
                NativeBridge.decodeString(new byte[]{}, new byte[]{}));
        dialog.show(view, checkBox, 120, popupCallback);
    }


    public void loginWithCredentials(String username, String pwd) {
        // Each empty field shows its own toast and stops before any request is sent.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.toast(activity, NativeBridge.decodeString(new byte[]{}, new byte[]{}));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.toast(activity, NativeBridge.decodeString(new byte[]{}, new byte[]{}));
            return;
        }
        LoginManager.getInstance().submitLoginForm(activity, username, pwd, activity);

    }

    public void showResetPage() {
        activity.showView(6, 0);
    }
}
