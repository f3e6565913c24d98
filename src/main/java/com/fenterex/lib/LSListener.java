package com.fenterex.lib;

/**
 * SDK的回调接口
 */
public interface LSListener {

    void init(int code, String message);

    void login(int code, String message);

    void logout();

    void payCancel();

    void paySuccess(int code, String message);

    void exit();

    interface DeleteAccountListener {
        void onDeleteAccount();
    }
}
