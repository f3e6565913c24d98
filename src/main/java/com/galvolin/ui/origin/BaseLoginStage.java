/*
 * Shared base for the stage fragments hosted by OriginalLoginActivity. Each validator passes its
 * input to a VerifyUtil check that returns null when the value is acceptable and an error message
 * otherwise. A message goes through onRequestFailed, which shows a toast and asks the activity to
 * reset its stage, so a failed check and a failed network request end the same way. exitLogin
 * closes the progress dialog and finishes the hosting activity, and reports a cancel first when
 * asked.
 */
package com.galvolin.ui.origin;

import androidx.fragment.app.Fragment;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.Track;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.utils.Debug;
import com.galvolin.utils.VerifyUtil;

public abstract class BaseLoginStage extends Fragment {

    protected void resetInputs() {

    }

    protected void onRequestFailed(String message) {
        GalvolinController.getInstance().showToast(message);
        this.resetToLogin();
    }

    protected abstract void goBack();

    /**
     * With cancel true it also reports a cancel track event and dispatches UserLoginEvent with
     * code 1; the success paths in the stages pass false after notifying the controller
     * themselves.
     */
    protected void exitLogin(boolean cancel) {
        try {
            if (cancel) {
                GalvolinPlatform.reportTrackEvents(Track.EVENTS_LOGIN_CANCEL, null);
                GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(1, null));
            }
            GalvolinController.getInstance().closeProgressDialog();
            // Runs on both paths, including right after a successful login notification.
            GalvolinController.getInstance().setLoginSuccess(false);
            getActivity().finish();
        } catch (Exception e) {
            // Any exception, such as a null activity once the fragment is detached, is logged and
            // the rest of the exit is skipped.
            Debug.w(e);
            Debug.w("requestExit", "requestExit Exception");
        }
    }

    /**
     * Requires the host to be an OriginalLoginActivity; the cast fails for any other host.
     */
    protected void resetToLogin() {
        ((OriginalLoginActivity) getActivity()).resetStage();
    }

    protected boolean validatePhoneNumber(String phoneNumber) {
        String errorMessage = VerifyUtil.validateMobileNumber(phoneNumber);
        if (errorMessage != null) {
            this.onRequestFailed(errorMessage);
            return false;
        }
        return true;
    }

    protected boolean validateVerifyCode(String verifyCode) {
        String errorMessage = VerifyUtil.validateVerificationCode(verifyCode);
        if (errorMessage != null) {
            this.onRequestFailed(errorMessage);
            return false;
        }
        return true;
    }

    protected boolean validatePassword(String password) {
        String errorMessage = VerifyUtil.validatePassword(password);
        if (errorMessage != null) {
            this.onRequestFailed(errorMessage);
            return false;
        }
        return true;
    }

    protected boolean validateUsername(String username) {
        String errorMessage = VerifyUtil.validateUsername(username);
        if (errorMessage != null) {
            this.onRequestFailed(errorMessage);
            return false;
        }
        return true;
    }

}
