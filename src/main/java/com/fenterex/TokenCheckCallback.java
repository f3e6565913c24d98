/*
 * Passes the remote-list response from init to RemoteConfigLoader, and startup moves on to splash
 * and login only if it reports success.
 */
package com.fenterex;

import android.content.Context;

import com.fenterex.lib.http.Callback;

class TokenCheckCallback implements Callback {
      final SdkManager manager;

      final Context context;

      TokenCheckCallback(SdkManager manager, Context context) {
         this.manager = manager;
         this.context = context;
      }

      @Override
      public void callback(String response) {
         if (RemoteConfigLoader.handleResponse(context, response)) {
            SdkManager.showSplash(manager);
         }
      }
}
