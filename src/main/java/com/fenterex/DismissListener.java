/*
 * Click handler that only dismisses the stored object, cast to Dialog, with no refresh step.
 */
package com.fenterex;

import android.app.Dialog;
import android.view.View;

class DismissListener implements View.OnClickListener {
   final PackageChecker dialog;

   DismissListener(PackageChecker dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      ((Dialog) (Object) this.dialog).dismiss();
   }
}
