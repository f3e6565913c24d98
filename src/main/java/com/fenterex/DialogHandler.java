/*
 * Handles three message codes on the given Looper for an owner used as a Dialog. Codes 1 and 2
 * disable the value view when a row exists and dismiss the dialog. After that, code 1 opens the
 * bind-info screen if any phone, email or account flag is set, and starts login otherwise. Code 2
 * shows toast 1, code 3 shows the content again from the owner's two dimensions, and other codes
 * do nothing.
 */
package com.fenterex;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenterex.lib.views.activitys.LSBindInfoActivity;

class DialogHandler extends Handler {
  final ActionItem owner;

  /**
   * handleMessage runs on this looper's thread, which must be the thread that owns the dialog's
   * views.
   */
  DialogHandler(ActionItem owner,Looper looper) {
    super(looper);
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch(msg.what) {
      case 1:
        if (ActionItem.getItemView(owner) != null) {
          ActionItem.getItemView(owner).valueView.setEnabled(false);
        }
        ((Dialog) (Object) owner).dismiss();
        if (SdkConfig.phoneFlag||SdkConfig.emailFlag||SdkConfig.accountFlag) {
          ((Dialog) (Object) owner).getContext()
              .startActivity(LSBindInfoActivity.newIntent(((Dialog) (Object) owner).getContext(), true));
        } else {
          LoginManager2.getInstance().login();
        }
        break;
      case 2:
        if (ActionItem.getItemView(owner) != null) {
          ActionItem.getItemView(owner).valueView.setEnabled(false);
        }
        ((Dialog) (Object) owner).dismiss();
        ToastUtil2.show(((Dialog) (Object) owner).getContext(), 1);
        break;
      case 3:
        ActionItem.showContent(owner, ((Dialog) (Object) owner).getContext(), ActionItem.primaryOf(owner),
            ActionItem.secondaryOf(owner));
        break;
      default:
        break;
    }
  }
}
