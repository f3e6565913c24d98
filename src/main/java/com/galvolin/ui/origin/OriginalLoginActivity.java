package com.galvolin.ui.origin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galvolin.ui.LoginActivity;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

import java.util.ArrayList;

/**
 * The SDK's own login screen. It hosts one login stage at a time in gg_stage_container, starting
 * with LoginStage. Stages switch it from network threads too, so every switch is posted to the UI
 * thread.
 */
public class OriginalLoginActivity extends LoginActivity {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stages shown since the last LoginStage, oldest first; the last one is on screen.
     */
    private final ArrayList<BaseLoginStage> stages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TR.layout.gg_stage_layout);
        showLoginStage();
    }

    public void showLoginStage() {
        showStage(new LoginStage(), true);
    }

    public void showRegisterStage() {
        showStage(new RegisterByPhoneNumberStage(), false);
    }

    public void showOtherRegisterMethods() {
        showStage(new RegisterStage(), false);
    }

    public void showCheckPhoneNumberStage() {
        showStage(new CheckPhoneNumberExistStage(), false);
    }

    /**
     * args holds the "mobile" whose password is reset.
     */
    public void showRestorePasswordStage(Bundle args) {
        RestorePasswordByPhoneStage stage = new RestorePasswordByPhoneStage();
        stage.setArguments(args);
        showStage(stage, false);
    }

    /**
     * args holds the "mobile" and "password" being registered.
     */
    public void showVerificationCodeStage(Bundle args) {
        VerificationCodeStage stage = new VerificationCodeStage();
        stage.setArguments(args);
        showStage(stage, false);
    }

    /**
     * Leaves the current stage for the one shown before it, or for LoginStage when there is none.
     */
    public void showPreviousStage() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stages.size() < 2) {
                    showStageNow(new LoginStage(), true);
                    return;
                }
                stages.remove(stages.size() - 1);
                replaceStage(stages.get(stages.size() - 1));
            }
        });
    }

    /**
     * Empties the inputs of the stage on screen, after a failed check or request. On the UI thread
     * this runs at once, so that the alert icon a failed check shows next stays.
     */
    public void resetStage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseLoginStage stage = currentStage();
                if (stage != null && stage.getView() != null) {
                    stage.resetInputs();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        BaseLoginStage stage = currentStage();
        if (stage == null) {
            super.onBackPressed();
            return;
        }
        stage.goBack();
    }

    private BaseLoginStage currentStage() {
        return stages.isEmpty() ? null : stages.get(stages.size() - 1);
    }

    private void showStage(final BaseLoginStage stage, final boolean first) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showStageNow(stage, first);
            }
        });
    }

    /**
     * first drops the stages shown before, so LoginStage is the start again.
     */
    private void showStageNow(BaseLoginStage stage, boolean first) {
        if (first) {
            stages.clear();
        }
        stages.add(stage);
        replaceStage(stage);
    }

    private void replaceStage(BaseLoginStage stage) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Debug.d("OriginalLoginActivity", "show " + stage.getClass().getSimpleName());
        // State loss is allowed: a switch may come after onSaveInstanceState.
        fragmentManager.beginTransaction()
                .setCustomAnimations(TR.anim.tivic_stage_show, TR.anim.tivic_stage_hide)
                .replace(TR.id.gg_stage_container, stage)
                .commitAllowingStateLoss();
    }
}
