package com.fenterex;

import android.app.Dialog;
import android.content.Context;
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
      ((Dialog) (Object) (new TipDialog(this.context)).init().setTitle(NativeBridge.decrypt(new byte[]{}, new byte[]{})).setMessage(this.message).setGravity(17).setButtonText(NativeBridge.decrypt(new byte[]{}, new byte[]{})).setOnButtonClickListener(new TipDialog.OnButtonClickListener() {
         @Override
         public void onClick(TipDialog dialog) {
            ((Dialog) (Object) dialog).dismiss();
         }
      })).show();
   }
}
