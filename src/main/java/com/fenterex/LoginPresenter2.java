/*
 * Carries out the actions of a login panel on behalf of a LoginRegisterActivity. It switches to
 * the register view, finishes the activity, and shows an account dropdown. It also checks login
 * input before passing it to the LoginManager singleton, and shows a loading dialog.
 */
package com.fenterex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.ActivityWebDialog;

public class LoginPresenter2 {

    private final Context context;
    private final LoginRegisterActivity activity;
    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private ActivityWebDialog loadingDialog;

    public LoginPresenter2(Context context, LoginRegisterActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void openRegister() {
        activity.showView(4, 0);
    }

    public void close() {
        activity.finish();
    }

    public void requestCode(View v, CheckBox checkBox, AccountDropdown.PopupCallback callback) {
        // A new dropdown is built on every call, anchored at v together with the checkbox.
        AccountDropdown codeDropdown = new AccountDropdown(activity, NativeBridge.decode(new byte[0], new byte[0]));
        codeDropdown.show(v, checkBox, 93, callback);
    }

    public void login(String user, String password) {
        // TextUtils.isEmpty treats null and "" alike. Either empty field shows a toast and skips
        // submission.
        if (TextUtils.isEmpty(user)) {
            ToastUtil.toast(context, NativeBridge.decode(new byte[0], new byte[0]));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toast(context, NativeBridge.decode(new byte[0], new byte[0]));
            return;
        }
        LoginManager.getInstance().submitLoginForm(context, user, password, activity);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ActivityWebDialog(activity);
        }
        loadingDialog.show();
    }

}
