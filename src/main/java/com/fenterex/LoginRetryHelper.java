/*
 * Wraps a LoginRegisterActivity, showing its web dialog on demand and asking it to show a view
 * with retryCount, which starts at 4 and can be replaced.
 */
package com.fenterex;

import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.views.weidgets.ActivityWebDialog;

public class LoginRetryHelper {
        private final LoginRegisterActivity activity;
        int retryCount = 4;
        private ActivityWebDialog dialog;

        public LoginRetryHelper(LoginRegisterActivity activity) {
            this.activity = activity;
        }

        /**
         * The dialog is created on the first call and reused afterward, so repeated calls show the
         * same instance.
         */
        public void showDialog() {
            if (dialog == null)
                dialog = new ActivityWebDialog(activity);
            dialog.show();
        }

        public void retry() {
            activity.showView(retryCount, 0);
        }

        public void setRetryCount(int count) {
            retryCount = count;
        }
    }
