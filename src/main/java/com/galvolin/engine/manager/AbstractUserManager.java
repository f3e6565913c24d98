package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.handler.SwitchUserHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.manager.UserManager;
import com.galvolin.utils.Debug;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Registers the caller's handler, then leaves the work to doLogin, doLogout or doSwitchUser.
 */
public abstract class AbstractUserManager implements UserManager {
    protected SoftReference<Activity> activityRef;

    protected abstract void doLogin();

    protected abstract void doLogout();

    protected abstract void doSwitchUser();

    /**
     * The soft reference may have been cleared. In that case the controller's context is used, and
     * it must be an Activity or the cast throws.
     */
    protected Activity getActivityContext() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        return (Activity) GalvolinController.getInstance().getContext();
    }

    @Override
    public void requestLogin(Activity activity, UserLoginHandler handler) {
        activityRef = new SoftReference<Activity>(activity);
        GalvolinController.getInstance().getActivityManager().setActiveActivity(activity);
        if (handler != null) {
            GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
        }
        doLogin();
    }

    @Override
    public void requestLogout(UserLogoutHandler handler) {
        if (handler != null) {
            GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
        }
        doLogout();
    }

    @Override
    public void requestSwitchUser(Activity activity, SwitchUserHandler handler) {
        activityRef = new SoftReference<Activity>(activity);
        GalvolinController.getInstance().getActivityManager().setActiveActivity(activity);
        if (handler != null) {
            GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
        }
        doSwitchUser();
    }

    /**
     * Reports the role as a track event named after its scene type, e.g. EnterServer.
     */
    @Override
    public void updateGameUserInfo(GameUserInfo info) {
        Debug.i("UserManager", "updateGameUserInfo type = " + info.getType());
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("game_user_id", info.gameUserId);
        data.put("game_user_name", info.gameUserName);
        data.put("game_server_id", info.gameServerId);
        data.put("game_server_name", info.gameServerName);
        data.put("game_user_level", info.gameUserLevel);
        data.put("game_user_vip_level", info.gameUserVipLevel);
        data.put("game_role_create_at", info.gameRoleCreateAt);
        if (info.getExtraData() != null) {
            data.putAll(info.getExtraData());
        }
        GalvolinPlatform.reportTrackEvents(info.getType(), data);
    }
}
