/*
 * Reads one string from a content provider and hands it to a ResultCallback3. attach queries the
 * provider URI, takes the named column of the first row, and reports a null or empty value as an
 * AuthException through onError. isShowing reports whether the provider authority resolves on this
 * device.
 */
package com.fenterex;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.fenterex.crypto.NativeBridge;

class ProviderQuery implements FloatWindowController {

    private final Context context;

    ProviderQuery(Context sApp) {
        this.context = sApp;
    }


    @Override
    public void attach(@NonNull ResultCallback3 callback) {

        Uri uri = Uri.parse(NativeBridge.decode(new byte[]{}, new byte[]{}));
        // Every failure here ends in callback.onError rather than propagating, including a null
        // cursor, an empty result set, a missing column or the AuthException below.
        try {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{}, null)) {
                cursor.moveToFirst();
                String res = cursor.getString(cursor.getColumnIndex(NativeBridge.decode(new byte[]{}, new byte[]{})));
                if (res == null || res.length() == 0)
                    throw new AuthException(NativeBridge.decode(new byte[]{}, new byte[]{}));
                else {
                    callback.onSuccess(res);
                }
            }
        } catch (Exception e) {
            callback.onError(e);

        }
    }

    @Override
    public boolean isShowing() {
        // This returns true only when the package manager resolves the authority; a lookup that
        // throws counts as absent.
        try {
            if (context.getPackageManager().
                    resolveContentProvider(NativeBridge.decode(new byte[]{}, new byte[]{}), 0) != null)
                return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

}
