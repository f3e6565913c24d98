package com.galvolin.manager;

import android.app.Activity;

import com.galvolin.event.handler.SwitchUserHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;

import java.util.HashMap;

public interface UserManager {

    void requestLogin(Activity activity, UserLoginHandler handler);

    void requestLogout(UserLogoutHandler handler);

    void requestSwitchUser(Activity activity, SwitchUserHandler handler);

    void updateGameUserInfo(GameUserInfo info);

    /**
     * The game's role, as reported by the game. type is the scene that triggered the report, for
     * example CreateRole, EnterServer, LevelUp, ExitGame or ChangeName.
     */
    public static class GameUserInfo {
        public String gameUserId;
        public String gameUserName;
        public String gameServerId;
        public String gameServerName;
        public String gameUserLevel;
        public String gameUserVipLevel;
        public String gameRoleCreateAt;
        public String type;
        public HashMap<String, String> extraData;

        public void setGameUserId(String gameUserId) {
            this.gameUserId = gameUserId;
        }

        public void setGameUserName(String gameUserName) {
            this.gameUserName = gameUserName;
        }

        public void setGameServerId(String gameServerId) {
            this.gameServerId = gameServerId;
        }

        public void setGameServerName(String gameServerName) {
            this.gameServerName = gameServerName;
        }

        public void setGameUserLevel(String gameUserLevel) {
            this.gameUserLevel = gameUserLevel;
        }

        public void setGameUserVipLevel(String gameUserVipLevel) {
            this.gameUserVipLevel = gameUserVipLevel;
        }

        public void setGameRoleCreateAt(String gameRoleCreateAt) {
            this.gameRoleCreateAt = gameRoleCreateAt;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public HashMap<String, String> getExtraData() {
            return extraData;
        }

        public void setExtraData(HashMap<String, String> extraData) {
            this.extraData = extraData;
        }
    }
}
