package com.fenterex.lib;

import android.app.Activity;
import android.content.Context;

import com.fenterex.DeviceInfo3;
import com.fenterex.UserInfo2;
import com.fenterex.lib.core.IconCallback;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK运行时数据：当前界面、回调、用户、订单与配置
 */
public class CoreData {
    private static final CoreData instance = new CoreData();

    private Activity activity;
    private LSListener listener;
    private UserInfo2 user;
    private LSOrder order;
    private GameData gameData;
    private IconCallback iconCallback;
    private final List<LSListener.DeleteAccountListener> deleteAccountListeners = new CopyOnWriteArrayList<>();

    public static CoreData getInstance() {
        return instance;
    }

    /** The SDK's last activity, which its dialogs are shown on. */
    public Context getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void refreshSDKActivity(Activity activity) {
        this.activity = activity;
    }

    public LSListener getListener() {
        return listener;
    }

    public void setListener(LSListener listener) {
        this.listener = listener;
    }

    public UserInfo2 getUser() {
        return user;
    }

    public void setUser(UserInfo2 user) {
        this.user = user;
    }

    public LSOrder getOrder() {
        return order;
    }

    public void setOrder(LSOrder order) {
        this.order = order;
    }

    public GameData getGameData() {
        return gameData;
    }

    public GameData getGameData(Context context) {
        return gameData != null ? gameData : GameData.get(context);
    }

    public void setGameData(GameData gameData) {
        this.gameData = gameData;
    }

    public IconCallback getIconCallback() {
        return iconCallback;
    }

    public void setIconCallback(IconCallback iconCallback) {
        this.iconCallback = iconCallback;
    }

    public void addDeleteAccountListener(LSListener.DeleteAccountListener listener) {
        if (listener != null && !deleteAccountListeners.contains(listener)) {
            deleteAccountListeners.add(listener);
        }
    }

    public boolean removeDeleteAccountListener(LSListener.DeleteAccountListener listener) {
        return deleteAccountListeners.remove(listener);
    }

    public Iterable<LSListener.DeleteAccountListener> getDeleteAccountListener() {
        return deleteAccountListeners;
    }

    public String getNetWrokType() {
        return activity == null ? "" : DeviceInfo3.getNetworkTypeName(activity);
    }
}
