/*
 * Shows a saved-account login panel. After inflation it looks up its child views and fills the
 * account label, the hidden credentials and the elapsed-time label. These come from saved
 * preferences or, failing that, from the stored account list. Clicks on five of its views go
 * through one listener to a LoginPresenter2, and login sends whatever account and password hold at
 * click time. bindContext must run before setupViews, because setupViews dereferences the views it
 * assigns, and setPresenter must be called before any click reaches the listener.
 */
package com.fenterex;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenterex.crypto.NativeBridge;

import java.util.ArrayList;

public class AccountPanelView extends BaseInflatedView {
    private View anchorView;
    private View registerButton;
    private CheckBox accountDropdown;
    private TextView accountLabel;
    private TextView loginTimeLabel;
    private TextView forgotLink;
    private TextView loginButton;
    private View overlayView;
    private String account;
    private String password;
    private LoginPresenter2 presenter;

    public AccountPanelView(Context context) {
        // The base class receives a name produced at runtime by NativeBridge.decode.
        super(context, NativeBridge.decode(new byte[]{}, new byte[]{}));
    }

    public void setPresenter(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindContext(Context context) {
        // Each view is found by an id that ResourceUtils resolves from a decoded name; the casts
        // below throw ClassCastException if the found view is not a CheckBox or TextView.
        this.anchorView = this.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        this.registerButton = this.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        this.accountDropdown = (CheckBox) this.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        this.accountLabel = (TextView) this.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        this.loginTimeLabel = (TextView) this.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        this.forgotLink = (TextView) this.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        this.loginButton = (TextView) this.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        this.overlayView = this.findViewById(ResourceUtils.getViewId(context, NativeBridge.decode(new byte[]{}, new byte[]{})));
        // username is dereferenced by equals below, so getPrefText must not return null; the
        // password test is written as "".equals(password), so a null password counts as present.
        String username = PrefsHelper.getPrefText(this.context);
        String password = PrefsHelper.getPrefJson(this.context);
        ArrayList<UserInfo2> infos = (ArrayList) AccountStore.loadAccounts(this.context);
        // With zero or one stored account there is nothing to switch to, so the dropdown toggle is
        // hidden; INVISIBLE keeps its space in the layout.
        if (infos.size() < 2) {
            this.accountDropdown.setVisibility(View.INVISIBLE);
        }
        // 优先使用保存的账号，否则取账号列表中的最后一个
        if (!username.equals("") && !"".equals(password)) {
            this.accountLabel.setText(username);
            this.account = username;
            this.password = password;

            // The last-login time is a long stored under a decoded prefix joined to the username,
            // defaulting to 0 when absent, and DeviceInfo3 formats it as elapsed time.
            this.loginTimeLabel.setText(DeviceInfo3.formatElapsedTime(this.context, PrefsHelper2.getLong2(this.context, NativeBridge.decode(new byte[]{}, new byte[]{}) + username, 0L)));
        } else {
            // With no saved credentials and no stored accounts the method returns early, leaving
            // the labels untouched and account and password null, which login then receives if
            // clicked.
            if (infos.size() <= 0) {
                return;
            }

            // Takes the last element, e.g. index 2 when three accounts are stored.
            UserInfo2 user = infos.get(infos.size() - 1);
            this.account = user.getAccount();
            this.accountLabel.setText(this.account);
            this.password = user.getPassword();
            this.loginTimeLabel.setText(DeviceInfo3.formatElapsedTime(this.context, user.getLoginTime()));
        }
    }

    @Override
    public void setupViews() {
        // One listener serves all five clickable views and branches on view identity.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AccountPanelView.this.getAnimation();
                // Clicks are dropped while an animation attached to the panel itself has not
                // ended, so they never reach the presenter mid-animation.
                if (animation != null && !animation.hasEnded()) {
                    return;
                }

                if (v == AccountPanelView.this.registerButton) {
                    AccountPanelView.this.presenter.showLoading();
                } else if (v == AccountPanelView.this.accountDropdown) {
                    // requestCode gets the anchor view and the toggle; onCancel hides the toggle,
                    // and onAccountSelected replaces the label, both credential fields and the
                    // elapsed-time text.
                    AccountPanelView.this.presenter.requestCode(AccountPanelView.this.anchorView, AccountPanelView.this.accountDropdown, new AccountDropdown.PopupCallback() {
                        @Override
                        public void onCancel() {
                            AccountPanelView.this.accountDropdown.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAccountSelected(String account, String password, long loginTime) {
                            AccountPanelView.this.accountLabel.setText(account);
                            AccountPanelView.this.account = account;
                            AccountPanelView.this.password = password;

                            AccountPanelView.this.loginTimeLabel.setText(DeviceInfo3.formatElapsedTime(AccountPanelView.this.context, loginTime));
                        }
                    });
                } else if (v == AccountPanelView.this.loginButton) {
                    // Sends the credentials current at click time, which may be null if
                    // bindContext found nothing to fill.
                    AccountPanelView.this.presenter.login(AccountPanelView.this.account, AccountPanelView.this.password);
                } else if (v == AccountPanelView.this.forgotLink) {
                    AccountPanelView.this.presenter.openRegister();
                } else if (v == AccountPanelView.this.overlayView) {
                    AccountPanelView.this.presenter.close();
                }

            }
        };
        this.registerButton.setOnClickListener(listener);
        this.accountDropdown.setOnClickListener(listener);
        this.loginButton.setOnClickListener(listener);
        this.forgotLink.setOnClickListener(listener);
        this.overlayView.setOnClickListener(listener);
    }

    /**
     * Unlike the dropdown callback, this leaves loginTimeLabel as it was.
     */
    public void fillAccount(String username, String password) {
        this.accountLabel.setText(username);
        this.account = username;
        this.password = password;
    }

    public void setOverlayVisible(boolean visible) {
        // The null check lets this run before bindContext has looked the overlay up.
        if (this.overlayView != null) {
            this.overlayView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

    }

    /**
     * These static accessors give other code in the package the private views and state;
     * setAccount and setPassword change what login sends without updating accountLabel.
     */
    static View getRegisterButton(AccountPanelView view) {
        return view.registerButton;
    }

    static LoginPresenter2 getPresenter(AccountPanelView view) {
        return view.presenter;
    }

    static CheckBox getCheckBox(AccountPanelView view) {
        return view.accountDropdown;
    }

    static View getCodeView(AccountPanelView view) {
        return view.anchorView;
    }

    static TextView getAccountTipView(AccountPanelView view) {
        return view.accountLabel;
    }

    static TextView getLastLoginView(AccountPanelView view) {
        return view.loginTimeLabel;
    }

    static TextView getLoginButton(AccountPanelView view) {
        return view.loginButton;
    }

    static View getCloseButton(AccountPanelView view) {
        return view.overlayView;
    }

    static String getAccount(AccountPanelView view) {
        return view.account;
    }

    static String getPassword(AccountPanelView view) {
        return view.password;
    }

    static Context getContext(AccountPanelView view) {
        return view.context;
    }

    static void setAccount(AccountPanelView view, String account) {
        view.account = account;
    }

    static void setPassword(AccountPanelView view, String password) {
        view.password = password;
    }
}
