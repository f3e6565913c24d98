/*
 * Click handler that passes the stored object to PackageChecker.refresh, then dismisses it as a
 * Dialog, so the refresh runs first.
 */
package com.fenterex;

import android.app.Dialog;
import android.view.View;

class DismissAndRefreshListener implements View.OnClickListener {
   final PackageChecker dialog;

   DismissAndRefreshListener(PackageChecker dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      PackageChecker.refresh(this.dialog);
      ((Dialog) (Object) this.dialog).dismiss();
   }
}
