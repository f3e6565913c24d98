/*
 * Implements login, logout and user switching for the platform. requestLogin first tries a silent
 * token login with the last stored user, showing a loading dialog with a switch button and
 * delaying the request by one second. It falls back to the full login screen when no stored user
 * exists or the token login fails. Switching clears the local session, sends a logout request,
 * dispatches a UserLogoutEvent with the outcome and reopens the login screen. Both request methods
 * return early while the activity manager reports that a login is already showing.
 */
package com.galvolin.engine.manager.impl;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.entity.Track;
import com.galvolin.entity.User;
import com.galvolin.event.UserLogoutEvent;
import com.galvolin.event.handler.SwitchUserHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.network.LogoutRequest;
import com.galvolin.network.TokenLoginRequest;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

import java.lang.ref.SoftReference;

/**
 * 用戶登入登出
 *
 */
public class UserManagerImpl extends AbstractUserManager {

    /**
     * @see com.galvolin.engine.manager.AbstractUserManager#doLogin()
     */
    @Override
    protected void doLogin() {
        // startLogin marks a login in progress, which makes later requestLogin and
        // requestSwitchUser calls return early while it shows.
        GalvolinController.getInstance().getActivityManager().startLogin(getActivityContext());
    }

    /**
     * @see com.galvolin.engine.manager.AbstractUserManager#doLogout()
     */
    @Override
    protected void doLogout() {
        GalvolinController.getInstance().getUserSession().requestLogout();
    }

    /**
     * @see com.galvolin.engine.manager.AbstractUserManager#doSwitchUser()
     */
    @Override
    protected void doSwitchUser() {
        final User activeUser = GalvolinController.getInstance().getUserSession().getActiveUser();
        // The local cached user and session are cleared before the server call, so they stay
        // cleared even when the logout fails.
        if (activeUser != null && activeUser.getToken() != null && activeUser.getUserId() != null) {
            GalvolinController.getInstance().getUserSession().clearCachedUser();
            GalvolinController.getInstance().getUserSession().clearSession();
            new LogoutRequest(activeUser.getUserId(), activeUser.getToken()) {

                @Override
                protected void onLogoutFailed(int errorCode, String message) {
                    GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLogoutEvent(1, null));
                    // openLoginScreen does not set the login flag, unlike doLogin.
                    GalvolinController.getInstance().getActivityManager().openLoginScreen(getActivityContext());
                }

                @Override
                protected void onLogoutSuccess() {
                    GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLogoutEvent(0, activeUser));

                    // Only the success path resets the login-success flag and hides the toolbar;
                    // the failure path only dispatches code 1 and reopens login.
                    GalvolinController.getInstance().setLoginSuccess(false);

                    GalvolinPlatform.getInstance().getToolbarManager().hide();
                    GalvolinController.getInstance().getActivityManager().openLoginScreen(getActivityContext());
                }
            }.connect();
        } else {
            GalvolinController.getInstance().getActivityManager().openLoginScreen(getActivityContext());
        }
    }

    /**
     *
     * 尝试获取最后一笔登入的用户信息，直接自动登入
     *
     */
    protected void requestAutoLogin() {
        // Posted to the main thread because the loading dialog is created and shown there.
        GalvolinController.getInstance().post2MainThread(new Runnable() {

            @Override
            public void run() {
                final User user = GalvolinController.getInstance().getUserSession().getLastLoginUser();
                if (user != null) {
                    final Dialog loadingDialog = new Dialog(GalvolinController.getInstance().getContext(),
                            TR.style.tivic_fullscreen_transparent_dialog);
                    final TokenLoginRequest tokenLogin = new TokenLoginRequest(user.getUserId(),
                            user.getToken()) {

                        @Override
                        protected void onFailure(int errorCode, String message) {
                            // Any token-login failure falls back to the interactive login started
                            // by doLogin.
                            doLogin();
                        }

                        @Override
                        protected void markFinished() {
                            super.markFinished();
                            // Guarded because the switch button may already have dismissed the
                            // dialog.
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        protected void onLoginSuccess(String userId, String displayName,
                                                      String loginToken, String tpName, String tpAccountId) {
                            GalvolinController.getInstance().notifyTokenLoginSuccess(userId, displayName,
                                    loginToken, tpName, tpAccountId);
                        }

                    };
                    // The request's built-in progress dialog is disabled because the custom
                    // loading dialog below takes its place.
                    tokenLogin.enableProgressDialog(false);

                    loadingDialog.setContentView(TR.layout.gg_login_loading);
                    loadingDialog.findViewById(TR.id.gg_btn_switch).setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // Interrupting marks the request so that the delayed thread
                                    // below skips connect when it wakes.
                                    tokenLogin.interrupt();
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    doSwitchUser();
                                }
                            });
                    // Not cancelable, so the back key cannot close it; only the request finishing
                    // or the switch button dismisses it.
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();

                    new Thread() {
                        public void run() {
                            try {
                                // The one-second delay gives the user time to press switch: a tap
                                // at 400 ms interrupts the request, and when the sleep ends at
                                // 1000 ms and isInterrupted reports that, connect is skipped.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                Debug.w(e);
                            }
                            if (!tokenLogin.isInterrupted()) {
                                tokenLogin.connect();
                            }
                        }
                    }.start();
                } else {
                    doLogin();
                }
            }
        });

    }

    @Override
    public void requestLogin(Activity activity, UserLoginHandler handler) {
        // The track event is reported before the showing check, so it is recorded even when the
        // call is then ignored.
        GalvolinPlatform.reportTrackEvents(Track.EVENTS_REQUEST_LOGIN, null);
        if (GalvolinController.getInstance().getActivityManager().isLoginShowing()) {
            // Returning here also skips registering the handler.
            return;
        }
        activityRef = new SoftReference<Activity>(activity);
        GalvolinController.getInstance().getActivityManager().setActiveActivity(activity);
        if (handler != null) {
            GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
        }
        requestAutoLogin();
    }

    @Override
    public void requestSwitchUser(Activity activity, SwitchUserHandler switchUserHandler) {
        if (GalvolinController.getInstance().getActivityManager().isLoginShowing()) {
            return;
        }
        super.requestSwitchUser(activity, switchUserHandler);
    }

}
