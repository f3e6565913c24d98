package com.fenterex;

import android.content.Context;
import android.text.TextUtils;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ZipString;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * 登录应答：应答为登录用户（UserInfo2 的 JSON），成功时设为当前用户并保存账号
 */
public class LoginManager2 {

    public static boolean handleResponse(Context context, String response, String account, String password,
            boolean guest) {
        UserInfo2 user;
        try {
            user = JsonUtils.fromJson(new JSONObject(response), UserInfo2.class);
        } catch (JSONException e) {
            Logger.e(e);
            return false;
        }
        if (TextUtils.isEmpty(user.getUid()) || TextUtils.isEmpty(user.getToken())) {
            return false;
        }
        String name = account != null ? account : user.getAccount();
        String pass = password != null ? password : user.getPassword();
        user.setAccount(name, pass);
        CoreData.getInstance().setUser(user);
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pass)) {
            saveAccount(context, name, user.getUid(), pass, user.getNick());
            PrefsHelper.setPrefValue(context, name);
            PrefsHelper.setPrefCompressed(context, pass);
        }
        return true;
    }

    public static boolean handleLoginResponse(Context context, String response, String account, String password,
            boolean guest) {
        return handleResponse(context, response, account, password, guest);
    }

    /** Puts the account first in the saved list, replacing an older entry of the same name. */
    public static void saveAccount(Context context, String account, String uid, String password, String nick) {
        List<UserInfo2> accounts = AccountStore.loadAccounts(context);
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (account.equals(accounts.get(i).getAccount())) {
                accounts.remove(i);
            }
        }
        accounts.add(new UserInfo2(account, uid, password, nick));
        try {
            File file = AccountStore.getStorageFile(context);
            FileWriter writer = new FileWriter(file, false);
            try {
                writer.write(ZipString.json2ZipString(JsonUtils.toJsonArray(accounts)));
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Logger.e(e);
        }
    }
}
