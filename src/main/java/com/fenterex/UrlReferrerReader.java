package com.fenterex;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.fenterex.lib.CoreData;

/**
 * The referrer the game was opened with: the data URI of the SDK's activity.
 */
public class UrlReferrerReader {

    public static String read(Context context) {
        Activity activity = CoreData.getInstance().getActivity();
        Uri data = activity == null || activity.getIntent() == null ? null : activity.getIntent().getData();
        return data == null ? "" : data.toString();
    }
}
