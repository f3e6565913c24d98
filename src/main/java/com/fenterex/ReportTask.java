package com.fenterex;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.Logger;

import org.json.JSONObject;

public class ReportTask implements Runnable {
    private final int channel;
    private final int mode;

    @Nullable
    private String body;
    private String url;

    private ReportTask(@Nullable String body, int mode, int channel, String url) {
        this.body = body;
        this.mode = mode;
        this.channel = channel;
        this.url = url;
    }


    public static void submit(String type, int channel, String url, @Nullable String body) {
        int mode;
        if (NativeBridge.decode(new byte[]{}, new byte[]{}).equals(type)) {
            mode = 0;
        } else if (NativeBridge.decode(new byte[]{}, new byte[]{}).equals(type)) {
            mode = 1;
        } else {
            return;
        }
        TaskExecutor.getCachedExecutor().execute(new ReportTask(body, mode, channel, url));
    }

    @Override
    public void run() {
        if (this.url == null) {
            return;
        }
        try {
            int result = Logger.defaultLevel;
            String reportBody = this.body;
            String json = NativeBridge.callWithRetry(this.mode, this.channel, this.url, reportBody);
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt(NativeBridge.decode(new byte[]{}, new byte[]{}));
            if (code == -11 || code == -12) {
                String replacedUrl = PropertyTokenReplacer.replaceToken(this.url);
                if (replacedUrl == null || CoreData.getInstance().getActivity() == null || CoreData.getInstance().getActivity().isFinishing()) {
                    return;
                }
                try {
                    if (this.body != null) {
                        JSONObject bodyJson = new JSONObject(this.body);
                        if (bodyJson.has(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                            Uri uri = Uri.parse(replacedUrl);
                            bodyJson.put(NativeBridge.decode(new byte[]{}, new byte[]{}), uri.getScheme() + NativeBridge.decode(new byte[]{}, new byte[]{}) + uri.getHost());
                            this.body = bodyJson.toString();
                        }
                    }
                } catch (Exception e) {
                }
                this.url = replacedUrl;
                run();
            }
        } catch (Throwable e) {
            CrashReporter.getInstance().report(CoreData.getInstance().getContext(), NativeBridge.decode(new byte[]{}, new byte[]{}), this.url, Log.getStackTraceString(e));
        }
    }
}
