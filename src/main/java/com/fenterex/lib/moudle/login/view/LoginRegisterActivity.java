/*
 * Runs a login and registration flow inside one centred ScrollView, showing one panel at a time.
 * onCreate reads the starting panel type (default 4) and a boolean flag from the launching intent,
 * then calls showView. showView empties the container, picks an optional 200 ms slide-in and adds
 * a panel that is built lazily with its presenter and then reused. When shouldShowDialog is set,
 * onStart shows a LoadingDialog that cannot be cancelled, resets failCount and posts a
 * LoginRetryRunnable on a main-looper Handler, which onDestroy clears. A multi-touch gesture
 * anywhere opens a RechargeDialog.
 */
package com.fenterex.lib.moudle.login.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.AccountPanelView;
import com.fenterex.AppConfig;
import com.fenterex.DeviceInfo3;
import com.fenterex.LoadingDialog;
import com.fenterex.LoginPresenter;
import com.fenterex.LoginPresenter2;
import com.fenterex.LoginRegisterPresenter;
import com.fenterex.LoginRetryHelper;
import com.fenterex.LoginView;
import com.fenterex.LoginView2;
import com.fenterex.MultiTouchDetector;
import com.fenterex.PrefsHelper;
import com.fenterex.QrCodeView;
import com.fenterex.RechargeDialog;
import com.fenterex.ResourceUtils;
import com.fenterex.ScreenshotHelper;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.activitys.BaseActivity;

public class LoginRegisterActivity extends BaseActivity {
    /**
     * Key of the int intent extra that selects the first panel; onCreate uses 4 when the extra is
     * absent.
     */
    public static String typeExtraKey = NativeBridge.decodeText(new byte[]{}, new byte[]{});
    /**
     * Key of the boolean intent extra copied into directFlag, false when absent.
     */
    public static String booleanExtraKey = NativeBridge.decodeText(new byte[]{}, new byte[]{});

    public String account;
    /**
     * When true, every onStart shows a fresh waiting dialog and reposts the retry task.
     */
    public boolean shouldShowDialog;
    /**
     * Shows the quick-login overlay, makes the back button and footer visible on panels 4 and 5,
     * and stops onBackPressed from reporting 205 to the listener.
     */
    boolean directFlag;
    /**
     * The panel type the activity was launched with; panels 4 and 5 compare it with 1 to decide
     * their back controls.
     */
    private int initialType;
    public RegisterSuccessView successView;
    private QrCodeView smsView;
    public ViewGroup container;
    private TranslateAnimation slideFromRightAnim;
    private TranslateAnimation slideFromLeftAnim;
    private LoginView2 passwordView;
    private LoginView codeView;
    LoadingDialog waitingDialog;
    /**
     * The type last passed to showView; onBackPressed checks it for 3, and panel 6 receives it
     * before it is overwritten.
     */
    private int currentType;
    private AccountPanelView quickLoginView;
    /**
     * Built once and reposted on each onStart, so repeated starts share one task instance.
     */
    Runnable showDialogTask;
    /**
     * Set in finish so onDestroy can tell an explicit finish apart from other destruction.
     */
    private boolean isFinishing;
    Handler mainHandler;
    Animation currentAnimation;
    /**
     * Reset to 0 in onStart and incremented by LoginRunnable once per response; it drives the
     * retry limit.
     */
    int failCount;
    /**
     * Built lazily by the multi-touch listener; LoginRunnable also passes it to LoginRequest.
     */
    RechargeDialog loadingDialog;
    /**
     * Consulted before normal touch dispatch in dispatchTouchEvent.
     */
    private final MultiTouchDetector touchInterceptor;

    public LoginRegisterActivity() {
        this.touchInterceptor = new MultiTouchDetector(new MultiTouchDetector.GestureListener() {
            @Override
            public void onMultiTouch() {
                // One dialog is created and then reused for every later gesture.
                if (loadingDialog == null) {
                    loadingDialog = new RechargeDialog(LoginRegisterActivity.this, true);
                }

                // The check stops a second gesture from showing an already visible dialog again.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.shouldShowDialog) {
            if (this.mainHandler != null) {
                // Drops any task still queued from an earlier start, so only the one posted below
                // runs.
                this.mainHandler.removeCallbacksAndMessages(null);
            }

            this.waitingDialog = new LoadingDialog(LoginRegisterActivity.this);
            // The user cannot dismiss the waiting dialog with back or an outside tap.
            this.waitingDialog.setCancelable(false);
            this.waitingDialog.show();
            // The retry limit counts responses from this start only.
            this.failCount = 0;
            if (this.mainHandler == null) {
                this.mainHandler = new Handler(Looper.getMainLooper());
            }

            Handler handler = this.mainHandler;
            if (this.showDialogTask == null) {
                this.showDialogTask = new LoginRetryRunnable(LoginRegisterActivity.this);
            }

            handler.post(this.showDialogTask);
        }

    }

    /**
     * Example: with a container width of 1080, specialDirection 1 slides the panel in from x=1080
     * to 0 over 200 ms, and 2 slides it in from -1080. Any other value shows the panel without
     * animation. Each animation is built with the width at its first use and then cached.
     */
    public void showView(final int type, final int specialDirection) {
        if (this.container != null) {
            int width = this.container.getWidth();
            // The width is 0 before the first layout, for example when onCreate calls this method,
            // so the screen width is used instead.
            if (width == 0) {
                width = this.getResources().getDisplayMetrics().widthPixels;
            }

            // The container holds at most one panel; a type with no case below leaves it empty but
            // still updates currentType.
            this.container.removeAllViews();
            TranslateAnimation animation;
            switch (specialDirection) {
                case 1:
                    if (this.slideFromRightAnim == null) {
                        this.slideFromRightAnim = new TranslateAnimation((float)width, 0.0F, 0.0F, 0.0F);
                        this.slideFromRightAnim.setDuration(200L);
                    }

                    animation = this.slideFromRightAnim;
                    this.currentAnimation = animation;
                    break;
                case 2:
                    if (this.slideFromLeftAnim == null) {
                        this.slideFromLeftAnim = new TranslateAnimation((float)(-width), 0.0F, 0.0F, 0.0F);
                        this.slideFromLeftAnim.setDuration(200L);
                    }

                    animation = this.slideFromLeftAnim;
                    this.currentAnimation = animation;
                    break;
                default:
                    this.currentAnimation = null;
            }

            switch (type) {
                case 1:
                    if (this.quickLoginView == null) {
                        this.quickLoginView = new AccountPanelView(this);
                        this.quickLoginView.setPresenter(new LoginPresenter2(this, this));
                    }

                    // Reapplied each time the panel is shown, because directFlag is read again and
                    // the view is reused.
                    this.quickLoginView.setOverlayVisible(this.directFlag);
                    this.container.addView(this.quickLoginView);
                    if (this.currentAnimation != null) {
                        this.quickLoginView.startAnimation(this.currentAnimation);
                    }
                    break;
                case 3:
                    if (this.successView == null) {
                        this.successView = new RegisterSuccessView(LoginRegisterActivity.this, null);
                    }

                    this.container.addView(this.successView);
                    // Posting defers the work until the view is attached. If runtime permissions
                    // apply and the permission check does not return 0 (granted), only a toast is
                    // shown. Otherwise the info layout is saved as a screenshot and a different
                    // toast is shown.
                    this.successView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= 23 && LoginRegisterActivity.this.checkCallingOrSelfPermission(NativeBridge.decodeText(new byte[]{}, new byte[]{})) != 0) {
                                ToastUtil.toast(LoginRegisterActivity.this, LoginRegisterActivity.this.getString(ResourceUtils.getStringId(LoginRegisterActivity.this, NativeBridge.decodeText(new byte[]{}, new byte[]{-114, -89}))));
                            } else {
                                Activity activity = LoginRegisterActivity.this;
                                ScreenshotHelper.saveScreenshot(activity, LoginRegisterActivity.this.successView.getInfoLayout());
                                ToastUtil.toast(LoginRegisterActivity.this, LoginRegisterActivity.this.getString(ResourceUtils.getStringId(LoginRegisterActivity.this, NativeBridge.decodeText(new byte[]{}, new byte[]{19, 91}))));
                            }

                        }
                    });
                    if (this.currentAnimation != null) {
                        this.successView.startAnimation(this.currentAnimation);
                    }
                    break;
                case 4:
                    if (this.passwordView == null) {
                        this.passwordView = new LoginView2(this);
                        this.passwordView.setPresenter(new LoginPresenter(this));
                    }

                    // The back button shows when the flow started on panel 1 or the direct flag is
                    // set.
                    this.passwordView.setBackButtonVisible(this.initialType == 1 || this.directFlag);
                    this.container.addView(this.passwordView);
                    if (this.currentAnimation != null) {
                        this.passwordView.startAnimation(this.currentAnimation);
                    }
                    break;
                case 5:
                    if (this.codeView == null) {
                        this.codeView = new LoginView(this);
                        this.codeView.setPresenter(new LoginRegisterPresenter(this));
                    }

                    this.codeView.setFooterVisible(this.initialType == 1 || this.directFlag);
                    this.container.addView(this.codeView);
                    if (this.currentAnimation != null) {
                        this.codeView.startAnimation(this.currentAnimation);
                    }
                    break;
                case 6:
                    if (this.smsView == null) {
                        this.smsView = new QrCodeView(this);
                        this.smsView.setPresenter(new LoginRetryHelper(this));
                    }

                    // currentType still holds the previous panel here, because it is only updated
                    // after the switch.
                    this.smsView.dispatchStatus(this.currentType);
                    this.smsView.loadQrCode();
                    this.container.addView(this.smsView);
                    if (this.currentAnimation != null) {
                        this.smsView.startAnimation(this.currentAnimation);
                    }
            }

            // The type is recorded after the panel is added, which is what lets panel 6 read the
            // prior value.
            this.currentType = type;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector consumes the event, the normal view dispatch is skipped and true is
        // returned.
        return this.touchInterceptor.onTouchEvent(ev) ? true : super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Set before super.finish so that onDestroy sees it.
        this.isFinishing = true;
        super.finish();
        // Zero resource ids turn off the closing transition.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // The register-success panel (3) ignores the back key entirely.
        if (this.currentType == 3) {
        } else {
            super.onBackPressed();
            // The listener receives 205 only for flows that are not direct, and only after the
            // activity has handled back.
            if (!this.directFlag) {
                CoreData.getInstance().getListener().login(205, NativeBridge.decodeText(new byte[]{}, new byte[]{}));
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int level = Logger.logLevel;
        this.setFinishOnTouchOutside(false);
        // Mode 1 is SOFT_INPUT_STATE_UNCHANGED; the window is then stretched to MATCH_PARENT in
        // both directions.
        this.getWindow().setSoftInputMode(1);
        this.getWindow().setLayout(-1, -1);
        this.container = new ScrollView(this);
        if (Build.VERSION.SDK_INT >= 21) {
            // Elevation is only available from API 21.
            this.container.setElevation(10.0F);
        }

        // The scroll container wraps its content and is centred in the window.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;
        this.setContentView(this.container, params);
        // Both fields start from the same extra; showView gets direction 0, so the first panel
        // appears without animation.
        this.currentType = this.initialType = this.getIntent().getIntExtra(typeExtraKey, 4);
        this.directFlag = this.getIntent().getBooleanExtra(booleanExtraKey, false);
        this.showView(this.currentType, 0);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (this.waitingDialog != null && this.waitingDialog.isShowing()) {
            this.waitingDialog.dismiss();
        }

        super.onDestroy();
        if (this.passwordView != null) {
            // Stops the password panel's running countdown.
            this.passwordView.cancelCountDown();
        }

        // Removes the queued retry task so it cannot run against a destroyed activity.
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
        }

        // Reached only when the activity is destroyed without finish(). The listener then gets -1
        // only if the app's launcher activity uses launchMode 2 (singleTask).
        if (!this.isFinishing) {
            ActivityInfo info = DeviceInfo3.findLauncherActivity(this);
            if (info != null && info.launchMode == 2) {
                CoreData.getInstance().getListener().login(-1, NativeBridge.decodeText(new byte[]{}, new byte[]{}));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The global flag is consumed once; it is cleared even when no quick-login panel exists to
        // fill.
        if (AppConfig.pendingFillAccount) {
            if (this.quickLoginView != null) {
                String account = PrefsHelper.getPrefText(this);
                String userId = PrefsHelper.getPrefJson(this);
                int level = Logger.logLevel;
                this.quickLoginView.fillAccount(account, userId);
            }

            AppConfig.pendingFillAccount = false;
        }

    }

    public boolean isDirect() {
        return this.directFlag;
    }

    public int getInitialType() {
        return this.initialType;
    }

}
