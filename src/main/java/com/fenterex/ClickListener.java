/*
 * Routes clicks from an AccountPanelView's buttons to the presenter that the panel returns,
 * reading and writing panel state through AccountPanelView's static accessors. Clicks that arrive
 * while the panel's animation is still running are dropped, and a view that matches none of the
 * four known buttons is ignored.
 */
package com.fenterex;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

class ClickListener implements View.OnClickListener {

    final AccountPanelView presenter;

    ClickListener(AccountPanelView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // The double cast requires the panel object to be a LinearLayout at runtime; any other
        // type throws ClassCastException here.
        Animation animation = ((LinearLayout) (Object) presenter).getAnimation();
        if (animation != null && !animation.hasEnded()) {
            return;
        }

        if (view == AccountPanelView.getRegisterButton(presenter)) {
            AccountPanelView.getPresenter(presenter).openRegister();
        } else if (view == AccountPanelView.getCheckBox(presenter)) {
            // The callback fills the panel with the chosen account. onCancel hides the checkbox
            // but keeps its layout space. A selection stores the account and password for a later
            // login click, and shows formatElapsedTime's text for the given time.
            AccountPanelView.getPresenter(presenter).requestCode(AccountPanelView.getCodeView(presenter), AccountPanelView.getCheckBox(presenter), new AccountDropdown.PopupCallback() {
                public void onCancel() {
                    AccountPanelView.getCheckBox(presenter).setVisibility(View.INVISIBLE);
                }

                public void onAccountSelected(String account, String pwd, long time) {
                    AccountPanelView.getAccountTipView(presenter).setText(account);
                    AccountPanelView.setAccount(presenter, account);
                    AccountPanelView.setPassword(presenter, pwd);
                    AccountPanelView
                            .getLastLoginView(presenter)
                            .setText(DeviceInfo3.formatElapsedTime(AccountPanelView.getContext(presenter), time));
                }
            });
        } else if (view == AccountPanelView.getLoginButton(presenter)) {
            // Sends whatever account and password the panel holds at this moment, such as those
            // stored by a dropdown selection.
            AccountPanelView
                    .getPresenter(presenter)
                    .login(AccountPanelView.getAccount(presenter), AccountPanelView.getPassword(presenter));
        } else if (view == AccountPanelView.getCloseButton(presenter)) {
            AccountPanelView.getPresenter(presenter).close();
        }
    }

}
