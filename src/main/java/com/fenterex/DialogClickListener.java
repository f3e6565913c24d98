/*
 * Click handler that builds a MessageDialog and shows it. The dialog uses a decrypted title and
 * button text and shows the stored message centred. Its button only dismisses it, and each click
 * creates a fresh dialog.
 */
package com.fenterex;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.fenterex.crypto.NativeBridge;

class DialogClickListener implements View.OnClickListener {
   final Context context;
   final String message;

   DialogClickListener(Context context, String message) {
      this.context = context;
      this.message = message;
   }

   @Override
   public void onClick(View view) {
      new MessageDialog(this.context).build().setDialogTitle(NativeBridge.decrypt(new byte[]{}, new byte[]{})).setMessage(this.message).setMessageGravity(Gravity.CENTER).setButtonText(NativeBridge.decrypt(new byte[]{}, new byte[]{})).setListener(new MessageDialog.OnButtonClickListener() {
         @Override
         public void onButtonClick(MessageDialog dialog) {
            dialog.dismiss();
         }
      }).show();
   }
}
