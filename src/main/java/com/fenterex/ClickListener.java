package com.fenterex;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

class ClickListener implements View.OnClickListener {

    final LoginPresenter2 presenter;

    ClickListener(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        Animation animation = ((LinearLayout) (Object) presenter).getAnimation();
        if (animation != null && !animation.hasEnded()) {
            return;
        }

        if (view == LoginPresenter2.getRegisterButton(presenter)) {
            LoginPresenter2.getPresenter(presenter).openRegister();
        } else if (view == LoginPresenter2.getCheckBox(presenter)) {
            LoginPresenter2.getPresenter(presenter).requestCode(LoginPresenter2.getCodeView(presenter), LoginPresenter2.getCheckBox(presenter), new AccountDropdown.PopupCallback() {
                public void onCancel() {
                    LoginPresenter2.getCheckBox(presenter).setVisibility(View.INVISIBLE);
                }

                public void onAccountSelected(String account, String pwd, long time) {
                    LoginPresenter2.getAccountTipView(presenter).setText(account);
                    LoginPresenter2.setAccount(presenter, account);
                    LoginPresenter2.setPassword(presenter, pwd);
                    LoginPresenter2
                            .getLastLoginView(presenter)
                            .setText(ConfigLoader.formatTime(LoginPresenter2.getContext(presenter), time));
                }
            });
        } else if (view == LoginPresenter2.getLoginButton(presenter)) {
            LoginPresenter2
                    .getPresenter(presenter)
                    .login(LoginPresenter2.getAccount(presenter), LoginPresenter2.getPassword(presenter));
        } else if (view == LoginPresenter2.getCloseButton(presenter)) {
            LoginPresenter2.getPresenter(presenter).close();
        }
    }

}
