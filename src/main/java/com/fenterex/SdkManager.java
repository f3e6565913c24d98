/*
 * Singleton that starts the SDK and then logs in automatically. init loads GameData, sets the
 * debug flag, loads the platform, builds common request parameters and fetches remote lists. Once
 * TokenCheckCallback reports that the response was handled, showSplash shows a splash dialog whose
 * dismissal runs tryQuietLogin, or it calls that method directly. tryQuietLogin uses stored
 * credentials, then the most recent saved account, or else sends a request with six random digits.
 */
package com.fenterex;

import android.content.Context;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.model.SDKCommonParams;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.moudle.login.view.popview.FloatMenuActivity;
import com.fenterex.lib.utils.Logger;

import java.util.ArrayList;

public class SdkManager extends SdkBase {

    /**
     * Set lazily by getInstance under double-checked locking.
     */
    private static SdkManager instance;

    /**
     * Synchronized so that two triggers cannot run the login sequence on this instance at the same
     * time.
     */
    final synchronized void tryQuietLogin() {
        int defaultLevel = Logger.defaultLevel;

        // loginState is reset when both download constants are zero and started otherwise.
        if (DownloadConstants.MIN_SIZE == 0 && DownloadConstants.LIMIT == 0) {
            loginState.reset();
        } else {
            loginState.start();
        }


        // Quiet login runs only when game data exists and enables it, the global switch is off,
        // and the user is not already logged in.
        if (SdkBase.gameData != null && SdkBase.gameData.isUseQuietLogin() && !AppConfig.loginDisabled) {
            boolean isLogin = LSCore.getInstance().isLogin(CoreData.getInstance().getContext());
            if (!isLogin) {
                String acount_data = PrefsHelper.getPrefText(CoreData.getInstance().getContext());
                String account_password_json = PrefsHelper.getPrefJson(CoreData.getInstance().getContext());

                // Both stored values must be non-empty, otherwise the saved account list is used.
                if (!acount_data.isEmpty() && !account_password_json.isEmpty()) {
                    String account = acount_data, password = account_password_json;
                    LoginManager.getInstance().submitLoginForm(CoreData.getInstance().getContext(), account, password, (LoginRegisterActivity) null);
                } else {
                    ArrayList<UserInfo2> accounts = (ArrayList<UserInfo2>) AccountStore.loadAccounts(CoreData.getInstance().getContext());
                    if (accounts.size() > 0) {
                        // The last entry is used; with three saved accounts that is index 2.
                        String account = accounts.get(accounts.size() - 1).getAccount(), password =
                                accounts.get(accounts.size() - 1).getPassword();
                        // The account and password are saved to preferences before the form is
                        // submitted.
                        PrefsHelper.setPrefValue(CoreData.getInstance().getContext(), account);
                        PrefsHelper.setPrefCompressed(CoreData.getInstance().getContext(), password);

                        LoginManager.getInstance().submitLoginForm(CoreData.getInstance().getContext(), account, password, (LoginRegisterActivity) null);

                    } else {
                        LoginManager loginManager = LoginManager.getInstance();
                        Context context = CoreData.getInstance().getContext();
                        CoreData.getInstance().getContext();
                        // With no saved account, a throttled request carrying a random six-digit
                        // string is sent instead.
                        loginManager.sendThrottledRequest(context, DeviceInfo3.randomDigits(6), (LoginRegisterActivity) null);

                    }
                }
            }
        }


    }


    static void showSplash(final SdkManager manager) {
        GameData gameData = SdkBase.gameData;
        // The splash shows only when isSplashShow is exactly 1. Null game data or any other value
        // goes straight to quiet login, so login follows in both paths.
        if (gameData==null || gameData.getIsSplashShow() != 1) {
            CoreData.getInstance().getListener();
            manager.tryQuietLogin();
            return;
        }
        // 展示自定义闪屏页
        new SplashDialog(CoreData.getInstance().getContext()).setListener(new SplashDismissListener(manager)).show();
    }


    public static SdkManager getInstance() {
        // The local copy lets the common path read the field only once.
        SdkManager localRef = instance;
        if (localRef == null) {
            synchronized (SdkManager.class) {
                localRef = instance;
                if (localRef == null) {
                    instance = localRef = new SdkManager();
                }
            }
        }
        return localRef;
    }


    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        FloatMenuActivity.tabIndex = 1;

        // The result is dereferenced on the next line with no null check, so init needs
        // GameData.get to return an object.
        SdkBase.gameData = GameData.get(context);

        // Debug mode is on only when the configured value is exactly 1.
        DebugFlags.enabled = SdkBase.gameData.getDebug() == 1;

        PlatformLoader.load(SdkBase.gameData, platformInitCallback);

        GameCore.sdkCommonParams = new SDKCommonParams.Builder()
                .setRefer(GameCore.getRefer(context))
                .build();

        // The callback gets this manager and the context, and splash and login continue from its
        // response.
        ApiClientHolder.getInstance().loadRemoteLists(context, new TokenCheckCallback(this, context));


    }


}
