/*
 * Continues SDK startup once the splash dialog closes by running the manager's quiet login.
 */
package com.fenterex;

class SplashDismissListener implements SplashDialog.Listener {
      final SdkManager manager;

      SplashDismissListener(SdkManager manager) {
         this.manager = manager;
      }

      @Override
      public void onDismiss() {
         manager.tryQuietLogin();
      }
}
