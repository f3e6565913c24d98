/*
 * Resolves an ACTION_VIEW intent for downloadUrl against the controller's context. It starts the
 * resolved app, or, when none resolves, shows a toast and starts DownloadService with the URL
 * under download_url. Only ActivityNotFoundException is caught, so other failures reach the dialog
 * click.
 */
package com.galvolin.engine;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.service.DownloadService;
import com.galvolin.utils.Debug;

/**
 * Download button of the update dialog, which opens downloadUrl in an external app, or downloads
 * it with DownloadService when no app can open it.
 */
class OpenBrowserClickListener implements DialogInterface.OnClickListener {
    /**
     * Taken from data.download_url of the update response; an empty string still reaches
     * Uri.parse.
     */
    final String downloadUrl;
    final ShowUpdateDialogTask owner;

    OpenBrowserClickListener(ShowUpdateDialogTask showUpdateDialogTask, String str) {
        this.owner = showUpdateDialogTask;
        this.downloadUrl = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            Uri uri = Uri.parse(this.downloadUrl);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            // resolveActivity returns null when no installed activity handles the URI, such as no
            // browser for an http link; otherwise the resolved component is logged before
            // starting.
            if (intent.resolveActivity(GalvolinController.getInstance().getContext().getPackageManager()) != null) {
                ComponentName componentName = intent.resolveActivity(GalvolinController.getInstance().getContext().getPackageManager());
                Debug.d("onConfigurationChanged: " + componentName);
                Debug.d("onConfigurationChanged: " + componentName.getClassName());
                Debug.d("onConfigurationChanged: " + componentName.getPackageName());
                GalvolinController.getInstance().getContext().startActivity(intent);
            } else {
                Toast.makeText(GalvolinController.getInstance().getContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
                // With no app to open the link, DownloadService fetches the APK itself.
                Intent download = new Intent(GalvolinController.getInstance().getContext(), DownloadService.class);
                download.putExtra("download_url", this.downloadUrl);
                GalvolinController.getInstance().getContext().startService(download);
            }
        } catch (ActivityNotFoundException e) {
            Debug.w(e);
        }
    }
}
