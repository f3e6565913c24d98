package com.fenterex.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenterex.lib.bean.LSLogActionData;
import com.fenterex.lib.model.order.LSOrder;

import org.json.JSONObject;

public interface ILSApi {

    void addCallback(LSListener listener);

    void addDeleteAccountListener(LSListener.DeleteAccountListener listener);

    boolean removeDeleteAccountListener(LSListener.DeleteAccountListener listener);

    void deleteAccount(Context context);

    void exit(Context context);

    void init(Context context);

    void init(Activity activity);

    boolean isLogin(Context context);

    void logAction(Context context, LSLogActionData data);

    void login(Context context);

    void logout(Context context);

    void setContext(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();

    void pay(Context context, LSOrder order);

    void reportData(JSONObject data);
}
