// Stand-in for the one-key phone-login SDK (com.mobile.auth.gatewayauth), which can't be had here. It
// keeps the page settings it is given and answers every check and token request that one-key login
// is unavailable, so that the SDK's own login screen is used.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    static final String UNAVAILABLE = "{\"code\":\"-1\",\"msg\":\"one-key login is unavailable\"}";
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;
    private final Reporter reporter = new Reporter();
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private AuthUIConfig uiConfig;
    private String sdkInfo;

    public static class Reporter {
        boolean loggerEnable;

        public void setLoggerEnable(boolean enable) {
            loggerEnable = enable;
        }
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void checkEnvAvailable(int type) {
        fail();
    }

    public void accelerateLoginPage(int timeout, TokenResultListener preLoginListener) {
        if (preLoginListener != null) {
            preLoginListener.onTokenFailed(UNAVAILABLE);
        }
    }

    public void getLoginToken(Context context, int timeout) {
        fail();
    }

    private void fail() {
        if (listener != null) {
            listener.onTokenFailed(UNAVAILABLE);
        }
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        viewConfigs.put(name, config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    public void quitLoginPage() {
    }
}
