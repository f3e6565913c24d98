/*
 * Runs on the given looper and turns message codes 0 to 4 into calls on the downloader's listener:
 * 0 progress, 1 finish with the file, 2 error, 3 start with total and offset read from the bundle,
 * and 4 stop.
 */
package com.fenterex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenterex.crypto.NativeBridge;

import java.io.File;

class ProgressHandler extends Handler {
    final FileDownloader2 downloader;

    ProgressHandler(FileDownloader2 downloader, Looper looper) {
        super(looper);
        this.downloader = downloader;
    }

    public void handleMessage(Message msg) {
        Bundle bundle;
        switch (msg.what) {
        case 0:
            // obj must hold a Long here, or the cast fails.
            FileDownloader2.getListener(downloader).onProgress(msg.getData().getFloat(NativeBridge.decode(new byte[]{}, new byte[]{})), (Long) msg.obj);
            break;
        case 1:
            FileDownloader2.getListener(downloader).onFinish((File) msg.obj);
            break;
        case 2:
            FileDownloader2.getListener(downloader).onError((Exception) msg.obj);
            break;
        case 3:
            bundle = msg.getData();
            FileDownloader2.getListener(downloader).onStart(bundle.getLong(NativeBridge.decode(new byte[]{}, new byte[]{})), bundle.getLong(NativeBridge.decode(new byte[]{}, new byte[]{})));
            break;
        case 4:
            FileDownloader2.getListener(downloader).onStop();
            break;
        }

        // Codes outside 0 to 4 call no listener method and only reach the base handler.
        super.handleMessage(msg);
    }
}
