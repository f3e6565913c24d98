/*
 * Default platform on top of BasePlatform. Init reports code 0 to the listener, and login is left
 * to LoginManager's auto-login. Exit either leaves at once or shows the exit dialog, depending on
 * the game config, and the payment hook takes no action of its own.
 */
package com.fenterex.lib.platform;

import android.content.Context;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.ExitDialog2;
import com.fenterex.LoginManager;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.utils.Logger;

public class CorePlatform extends BasePlatform {
    private static final String TAG = NativeBridge.decodeString(new byte[] {}, new byte[] {});

    public CorePlatform(Context context, GameData gameData, LSListener listener) {
        super(context, gameData, listener);
    }

    @Override
    public void initPlatform(Context context) {
        int level = Logger.level;
        // Reports init to the listener with code 0 straight away, with no setup work before it.
        this.lsListener.init(0, NativeBridge.decodeString(new byte[] {}, new byte[] {}));
    }

    @Override
    protected void loginPlatform(Context context, LSListener listener) {
        int level = Logger.level;
        // The listener argument is not used here; login goes through LoginManager instead.
        LoginManager.getInstance().autoLogin(context);
    }

    /**
     * 退出：设置为不显示退出框时直接退出，否则弹出退出对话框
     * @param context
     */
    @Override
    public void exit(Context context) {
        Logger.i(NativeBridge.decodeString(new byte[] {}, new byte[] {}));
        // When the game config asks to hide the exit prompt, the base exit runs directly.
        if(this.gameData.isDoNotShowExit()) {
            superExit(context);
        } else {
            ExitDialog2.getInstance().showExitDialog(context);
        }
    }
    /**
     * Lets other code reach BasePlatform.exit, which reports the exit event and notifies the
     * listener, without passing through this class's dialog check.
     */
    public void superExit(Context context) {
        super.exit(context);
    }
    @Override
    public void pay(final Context context, LSOrder order) {
        int level = Logger.level;
        super.pay(context, order);
    }

    /**
     * The hook performs no payment step of its own in this platform.
     */
    @Override
    protected void payPlatform(Context context, LSOrder order, String pdata, LSListener listener) {
        int level = Logger.level;
    }
}
