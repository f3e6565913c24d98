/*
 * Posted by VersionCheckCallback.onUpdateAvailable, it loads DynamicConfig from the response and
 * then shows a non-cancelable dialog describing the new version from the response's data object.
 * The positive button opens download_url through OpenBrowserClickListener and the negative one
 * exits the app. This path does not run the privacy step or mark init as succeeded.
 */
package com.galvolin.engine;

import android.app.AlertDialog;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;
import com.galvolin.utils.DynamicConfig;
import com.galvolin.utils.TR;

import org.json.JSONObject;

class ShowUpdateDialogTask implements Runnable {
    final VersionCheckCallback owner;
    final JSONObject versionInfo;

    ShowUpdateDialogTask(VersionCheckCallback versionCheckCallback, JSONObject versionInfo) {
        this.owner = versionCheckCallback;
        this.versionInfo = versionInfo;
    }

    @Override
    public void run() {
        Debug.i("VersionCheck", "onNewVersion: " + this.versionInfo.toString());
        DynamicConfig.init(this.versionInfo);
        JSONObject data = this.versionInfo.optJSONObject("data");
        String downloadUrl = data.optString("download_url");
        data.optString("size");
        // Example: version_name "1.2.0", version_code "12" and description "bug list" fill the
        // template as "存在新版本 1.2.0(12), bug list 。 ...".
        new AlertDialog.Builder(GalvolinController.getInstance().getContext(), 5).setCancelable(false).setTitle(TR.string.gg_check_update).setMessage(String.format("存在新版本 %s(%s), %s 。 需进行版本更新, 请下载包体进行覆盖安装 。", data.optString("version_name"), data.optString("version_code"), data.optString("description"))).setPositiveButton("跳转至浏览器", new OpenBrowserClickListener(this, downloadUrl)).setNegativeButton(TR.string.gg_update_exit, new UpdateExitClickListener(this)).create().show();
    }
}
