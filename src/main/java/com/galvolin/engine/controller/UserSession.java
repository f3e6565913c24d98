/*
 * Keeps the logged-in user for the session and a last-login user saved in SharedPreferences, and
 * sends login, logout and register events through the controller's event manager. init must run
 * first, because it opens both preference files and then reads the saved user; after release sets
 * them to null, any method that reads or writes preferences throws NullPointerException.
 * notifyLoginSuccess saves the new user, replaces the active one and tells listeners.
 * requestLogout clears the user locally and then sends a network request whose callbacks report
 * the result. A second preference file keeps used usernames as keys, each mapped to the time it
 * was saved.
 */
package com.galvolin.engine.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.aliyun.sls.android.core.configuration.UserInfo;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.manager.Lifecycle2;
import com.galvolin.entity.User;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.UserLogoutEvent;
import com.galvolin.event.UserRegisterEvent;
import com.galvolin.network.LogoutRequest;
import com.galvolin.utils.APMHelper;
import com.galvolin.utils.Debug;
import com.galvolin.utils.PackConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class UserSession implements Lifecycle2 {
    /**
     * Equality and hashing use userId alone, so two instances with the same id but different
     * tokens or names are equal.
     */
    public static final class UserImpl implements User {
        private String token;
        private String userId;
        private String displayName;
        private String tpName;
        private String tpUserId;


        public UserImpl(String userId, String displayName, String token,
                        String tpName, String tpUserId) {
            this.token = token;
            this.userId = userId;
            this.displayName = displayName;
            this.tpName = tpName;
            this.tpUserId = tpUserId;

        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (UserImpl.class != obj.getClass())
                return false;
            UserImpl other = (UserImpl) obj;
            // Two users whose userId is null count as equal.
            if (userId == null) {
                if (other.userId != null)
                    return false;
            } else if (!userId.equals(other.userId))
                return false;
            return true;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String getThirdPlatformName() {
            return tpName;
        }

        @Override
        public String getThirdPlatformUserId() {
            return tpUserId;
        }

        /**
         * Returns the same tpUserId value as getThirdPlatformUserId.
         */
        @Override
        public String getThirdPlatfromUserId() {
            return tpUserId;
        }

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public String getUserId() {
            return userId;
        }


        @Override
        public int hashCode() {
            // For a null userId the hash is 31 * 1 + 0 = 31; because it uses only userId, it stays
            // consistent with equals.
            final int prime = 31;
            int result = 1;
            result = prime * result
                    + ((userId == null) ? 0 : userId.hashCode());
            return result;
        }

    }
    /**
     * cachedUser is the last login, written to mSpUser and read back by loadCachedUser; activeUser
     * is the current session user, set only by notifyLoginSuccess and null while nobody is logged
     * in.
     */
    private User cachedUser;
    private User activeUser;

    private SharedPreferences mSpUser;
    private SharedPreferences mSpHistoryUserName;
    private String token;

    /**
     * Runs only when PackConfig.apmConfig is 1; any exception is logged and swallowed so login
     * still completes.
     */
    private void updateApmTag(UserInfo userInfo) {
        try {
            if (PackConfig.apmConfig == 1) {
                APMHelper.getInstance().setUserTag(userInfo);
                APMHelper.getInstance().updateUtdid(GalvolinController.getApplicationContext(), userInfo.uid);
            }
        } catch (Exception e) {
            Debug.w("APM", "set tag error");
            Debug.w(e);
        }
    }

    /**
     * Sends the event with a null user; requestLogout also calls this when there is no active
     * user.
     */
    public void notifyLogoutFailed() {
        GalvolinController.getInstance().getEventManager()
                .dispatchEvent(new UserLogoutEvent(1, null));
        GalvolinPlatform.getInstance().getToolbarManager().hide();
    }

    /**
     * Clears only the token and the active user; cachedUser and the stored preferences stay, so
     * getLastLoginUser still returns the previous login.
     */
    public void clearSession() {
        this.token = null;
        this.activeUser = null;
    }

    public void notifyLogoutSuccess(User user) {
        GalvolinController.getInstance().getEventManager()
                .dispatchEvent(new UserLogoutEvent(0, user));
        GalvolinPlatform.getInstance().getToolbarManager().hide();
    }

    public void removeUsername(String username) {
        Editor editor = mSpHistoryUserName.edit();
        editor.remove(username);
        editor.apply();
    }

    public void notifyRegisterSuccess(String username, String nickName,
                                      String mobile) {

        // Placeholder user; the registration details are not passed on
        User user = new UserImpl("NO_UID", null, "NO_TOKEN", null, null);
        GalvolinController.getInstance().getEventManager()
                .dispatchEvent(new UserRegisterEvent(user));
        Debug.i("notifyRegisterSuccess");
    }

    public void notifyLoginSuccess(String userId, String displayName,
                                   String token, String tpname, String tpUserId) {
        this.token = token;
        GalvolinController.getInstance().setLoginSuccess(true);
        Debug.d("UserSession-notifyLoginSuccess", "gavegame_"+userId);
        UserImpl user = new UserImpl(userId, displayName, token, tpname,
                tpUserId);

        // The user is stored and saved before activeUser changes, so a restart restores it even if
        // a listener below throws.
        this.cachedUser = user;
        saveCachedUser();

        UserInfo userInfo = new UserInfo();
        userInfo.uid = userId;

        updateApmTag(userInfo);

        // Listeners receive a logout for the replaced user before the login for the new one; the
        // check only tests for null, so logging in again as the same userId still sends the logout
        // first.
        User oldUser = activeUser;
        activeUser = user;
        if (oldUser != null) {
            GalvolinController
                    .getInstance()
                    .getEventManager()
                    .dispatchEvent(
                            new UserLogoutEvent(0, oldUser));
        }
        GalvolinController.getInstance().getEventManager()
                .dispatchEvent(new UserLoginEvent(0, user));
        GalvolinController.getInstance().requestBadge();
        GalvolinPlatform.getInstance().getToolbarManager().show();
        GalvolinController.getInstance().requestNotify(10);

    }

    /**
     * Does nothing when cachedUser is null; the three keys are written with apply, which saves to
     * disk in the background. tpName and tpUserId are not stored, so a restored user has null for
     * both.
     */
    public void saveCachedUser() {
        if (cachedUser != null) {
            Debug.d("UserSession", "saveCachedUser userId = "+cachedUser.getUserId());
            Editor editor = mSpUser.edit();
            editor.putString("GAVEAGME_USER_ID", cachedUser.getUserId());
            editor.putString("GAVEAGME_LOGIN_TOKEN", cachedUser.getToken());
            editor.putString("GAVEAGME_DISPLAY_NAME", cachedUser.getDisplayName());
            editor.apply();

        }
    }

    public User getLastLoginUser() {
        return cachedUser;
    }

    public User getActiveUser() {
        return activeUser;
    }

    /**
     * clear() removes every key in the user preference file, not just the three written by
     * saveCachedUser.
     */
    public void clearCachedUser() {
        this.cachedUser = null;
        Editor editor = mSpUser.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * The username is the key and the current time in milliseconds is the value, so saving the
     * same name again only updates its time and never adds a duplicate.
     */
    public void saveHistoryUserName(String username) {
        Editor editor = mSpHistoryUserName.edit();
        editor.putString(username,
                String.valueOf(System.currentTimeMillis()));
        editor.apply();
    }

    @Override
    public void init(GalvolinRunConfig config) {
        // Both preference files must be open before loadCachedUser, which reads mSpUser.
        mSpUser = config.getContext().getSharedPreferences("GAVEAGME_USERINFO",
                Context.MODE_PRIVATE);
        mSpHistoryUserName = config.getContext().getSharedPreferences(
                "GAVEAGME_USERNAME", Context.MODE_PRIVATE);
        Debug.i("UserSession", "init");
        loadCachedUser();

    }

    /**
     * The list order follows the map's key set, not the save times, which are ignored; with no
     * history the list is empty.
     */
    public ArrayList<String> getUsernameHistory() {
        Debug.d("UserSession-getHistoryUserName");
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) mSpHistoryUserName.getAll();
        Set<String> key = map.keySet();
        return new ArrayList<String>(key);
    }

    @Override
    public void release() {
        this.mSpUser = null;
        this.mSpHistoryUserName = null;
    }

    /**
     * The active and cached users are cleared before the network call, so the local logout stands
     * even when the request fails; the anonymous request keeps oldUser so the success event names
     * the user who was logged out.
     */
    public void requestLogout() {

        final User oldUser = activeUser;

        if (oldUser != null) {
            activeUser = null;
            clearCachedUser();
            LogoutRequest request = new LogoutRequest(oldUser.getUserId(),
                    oldUser.getToken()) {

                @Override
                protected void onLogoutFailed(int code, String message) {
                    UserSession.this.notifyLogoutFailed();

                }

                @Override
                protected void onLogoutSuccess() {
                    UserSession.this.notifyLogoutSuccess(oldUser);
                }

            };
            request.connect();
        } else {
            // With nobody logged in, a failure event is sent and no request is made.
            notifyLogoutFailed();

        }

    }

    public void loadCachedUser() {
        String userId = mSpUser.getString("GAVEAGME_USER_ID", null);
        String loginToken = mSpUser.getString("GAVEAGME_LOGIN_TOKEN", null);
        String displayName = mSpUser.getString("GAVEAGME_DISPLAY_NAME", null);
        Debug.d("UserSession-loadCachedUser", "userId: " + userId + ", displayName: "+displayName);
        // Both id and token must be present, while displayName may be null; if either is missing,
        // cachedUser is left as it was rather than reset.
        if (userId != null && loginToken != null) {

            User user = new UserImpl(userId, displayName, loginToken, null, null);
            cachedUser = user;

        }
    }
}
