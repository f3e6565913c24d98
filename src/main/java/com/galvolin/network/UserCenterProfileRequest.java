/*
 * Fetches the address of the user-center page for a logged-in user, sending the app's package name
 * and version from the PackageManager together with the user id and login token. On code 0 the
 * ucenter_url of the reply's data object goes to onUrlReceived; otherwise onFailure gets the code
 * and a message.
 */
package com.galvolin.network;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserCenterProfileRequest extends GalvolinRequest {

    public UserCenterProfileRequest(String userId, String loginToken) {
        this.setRequestAddress(NetworkUtil.getHostAddress() + "/api/usercenter/profile");
        final String myPackageName = GalvolinController.getApplicationContext().getPackageName();

        PackageInfo myPackageInfo = null;
        try {
            myPackageInfo = GalvolinController.getApplicationContext().getPackageManager().getPackageInfo(myPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Debug.w(e);
        }

        this.addParam("package_name", myPackageName);
        this.addParam("version_name", myPackageInfo.versionName);
        this.addParam("version_code", myPackageInfo.versionCode + "");


        this.addParam("user_id", userId);
        this.addParam("login_token", loginToken);


        this.setResponse(new Response() {
            @Override
            public void onResponse(final Result result) {
                int code = result.getCode();
                JSONObject jsonObject = result.getData();
                if (result.getCode() == 0) {
                    try {

                        // A missing key, a null data object or an exception thrown by
                        // onUrlReceived lands in the catch. onFailure then gets code 0 with the
                        // exception's message instead of a server text.
                        String ucenterUrl = jsonObject.getString("ucenter_url");
                        UserCenterProfileRequest.this.onUrlReceived(ucenterUrl);
                    } catch (Exception e) {
                        UserCenterProfileRequest.this.onFailure(code, e.getMessage());
                    }
                } else {
                    // For a non-zero code the executor hands over the whole reply when the server
                    // answered, so msg is its top-level field; transport failures have no data and
                    // leave msg null.
                    String msg = null;
                    if (jsonObject != null && jsonObject.has("msg")) {
                        try {
                            msg = jsonObject.getString("msg");
                            Debug.e(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    UserCenterProfileRequest.this.onFailure(code, msg);
                }


            }
        });
    }

    protected abstract void onUrlReceived(String ucenterUrl);
    protected abstract void onFailure(int code, String message);

}
