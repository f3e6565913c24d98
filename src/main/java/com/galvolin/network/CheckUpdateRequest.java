/*
 * Asks the server whether the running app needs an update, sending the app's package name, version
 * name and version code read from the PackageManager. The executor delivers one Result: code 0
 * goes to onVersionChecked with the reply's data object, 1 goes to onUpdateAvailable with the
 * whole reply, and any other code goes to onFailure with the reply's msg. A subclass implements
 * all three callbacks.
 */
package com.galvolin.network;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

import org.json.JSONObject;

public abstract class CheckUpdateRequest extends GalvolinRequest{

    public CheckUpdateRequest(){
        this.setRequestAddress(NetworkUtil.getHostAddress() + "/api/server/check_update");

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

        this.setResponse(new Response() {
            @Override
            public void onResponse(final Result result) {
                int code = result.getCode();
                Debug.i("checkVersionRequest", code + "");
                JSONObject jsonObject = result.getData();
                String message = null;
                if(jsonObject != null){
                    // With code 1 or another non-zero server ret the whole reply is here, so msg
                    // is its top-level field; a missing msg leaves message null.
                    message = jsonObject.optString("msg", null);
                    Debug.e(message);
                }
                if (code == 0) {
                    CheckUpdateRequest.this.onVersionChecked(jsonObject);
                } else if (code == 1) {
                    CheckUpdateRequest.this.onUpdateAvailable(jsonObject);
                } else {
                    CheckUpdateRequest.this.onFailure(code, message);
                }
            }
        });
    }

    protected abstract void onFailure(int code, String message);
    protected abstract void onVersionChecked(JSONObject jsonObject);
    protected abstract void onUpdateAvailable(JSONObject jsonObject);

}
