package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import notch.NotchManager;

/**
 * The game's activity. The game's JavaScript calls TcObject; the SDK's results come back here and
 * are handed to the game as scripts through the engine's bridge.
 */
public class AppActivity extends Cocos2dxActivity {

    /** Set before TcObject is first used, which reads it once. */
    public static AppActivity appActivity;

    private Adaptation adaptation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        appActivity = this;
        super.onCreate(savedInstanceState);
        adaptation = new Adaptation(this);
        NotchManager.getInstance().getNotchHeight(getWindow());
    }

    public static void initSuccess() {
        evalGame("TcBridge.initSuccess()");
    }

    public static void loginSuccess(String json) {
        evalGame("TcBridge.loginSuccess(" + JSONObject.quote(json) + ")");
    }

    public static void logoutSuccess() {
        evalGame("TcBridge.logoutSuccess()");
    }

    public static void exitSuccess() {
        evalGame("TcBridge.exitSuccess()");
    }

    private static void evalGame(final String script) {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        TcObject.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TcObject.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TcObject.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TcObject.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TcObject.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TcObject.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TcObject.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TcObject.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TcObject.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TcObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            adaptation.controlView();
        }
        TcObject.onWindowFocusChanged(hasFocus);
    }
}
