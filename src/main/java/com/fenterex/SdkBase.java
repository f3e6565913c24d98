package com.fenterex;

import com.fenterex.lib.model.init.GameData;

public class SdkBase {
    public static GameData gameData;
    public PlatformLoader.LoadCallback platformInitCallback;
    final LoginState loginState = new LoginState();

    /** Whether a quiet login is under way. */
    static class LoginState {
        private boolean started;

        void reset() {
            started = false;
        }

        void start() {
            started = true;
        }
    }
}
