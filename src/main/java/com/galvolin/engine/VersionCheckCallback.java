/*
 * Receives the three outcomes of the update check started by VersionCheckThread: a failure posts
 * the network-error dialog, an available update posts the update dialog, and an up-to-date result
 * finishes init. The two dialog outcomes are moved to the main thread with post2MainThread, while
 * onVersionChecked calls privacyProcessor directly, which posts its own dialog.
 */
package com.galvolin.engine;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.Track;
import com.galvolin.network.CheckUpdateRequest;
import com.galvolin.utils.Debug;
import com.galvolin.utils.DynamicConfig;

import org.json.JSONObject;

class VersionCheckCallback extends CheckUpdateRequest {
    final VersionCheckThread thread;

    VersionCheckCallback(VersionCheckThread versionCheckThread) {
        this.thread = versionCheckThread;
    }

    @Override
    protected void onFailure(int i, String str) {
        Debug.i("VersionCheck", "onCheckVersionFailed : " + i + " ,msg: " + str);
        GalvolinController.getInstance().post2MainThread(new ShowNetErrorDialogTask(this, i, str));
    }

    @Override
    protected void onVersionChecked(JSONObject result) {
        DynamicConfig.init(result);
        Debug.i("VersionCheck", "onLatestVersion PrivacyUrl: " + DynamicConfig.getPrivacyUrl());
        // Set before privacyProcessor because the privacy flow can report SUCCESS to the game,
        // which may then call requestLogin, and that call is a no-op while init is not marked
        // successful.
        DynamicConfig.setInitSuccess(true);
        this.thread.platform.privacyProcessor(this.thread.activity);
        GalvolinPlatform.reportTrackEvents(Track.EVENTS_INIT_SUCCESS, null);
    }

    @Override
    protected void onUpdateAvailable(JSONObject result) {
        GalvolinController.getInstance().post2MainThread(new ShowUpdateDialogTask(this, result));
    }
}
