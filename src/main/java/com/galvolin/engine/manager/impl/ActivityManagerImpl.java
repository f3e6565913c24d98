/*
 * Keeps soft references to the host game's activities in four slots (main, secondary, active,
 * current) and tracks whether a login flow started through startLogin is in progress. Each getter
 * returns null once its slot is unset or the referenced activity has been reclaimed. The main slot
 * is filled either directly or by the first setCurrentActivity call that finds it empty, and reset
 * empties it again so that the next current activity takes over. Login is opened by starting
 * OriginalLoginActivity from whichever activity the caller passes in.
 */
package com.galvolin.engine.manager.impl;

import android.app.Activity;
import android.content.Intent;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.manager.Lifecycle2;
import com.galvolin.ui.origin.OriginalLoginActivity;

import java.lang.ref.SoftReference;

public class ActivityManagerImpl implements Lifecycle2 {

    /**
     * Soft references let the system reclaim an activity under memory pressure instead of this
     * manager keeping it alive.
     */
    private SoftReference<Activity> mainActivity;

    private SoftReference<Activity> secondaryActivity;

    private SoftReference<Activity> activeActivity;

    private SoftReference<Activity> currentActivity;

    /**
     * Set only by startLogin; openLoginScreen leaves it untouched, so a login opened that way
     * never makes isLoginShowing return true.
     */
    private boolean loggingIn = false;

    @SuppressWarnings("unused")
    private boolean restartPending = false;

    private void openOriginalLogin(Activity activity) {
        Intent intent = new Intent(activity, OriginalLoginActivity.class);
        activity.startActivity(intent);
    }

    public Activity getMainActivity() {
        return mainActivity == null ? null : mainActivity.get();
    }

    public void setActiveActivity(Activity activeActivity) {
        this.activeActivity = new SoftReference<Activity>(activeActivity);
    }

    public void setSecondaryActivity(Activity activity) {
        secondaryActivity = new SoftReference<Activity>(activity);
    }

    /**
     * True only between startLogin and reset or clearLoginActivity, while the main activity still
     * exists and is not finishing.
     */
    public boolean isLoginShowing() {
        if (!loggingIn) {
            return false;
        }
        if (mainActivity == null) {
            return false;
        } else {
            if (mainActivity.get() == null) {
                return false;
            } else {
                return !mainActivity.get().isFinishing();
            }
        }
    }

    public Activity getActiveActivity() {
        return activeActivity == null ? null : activeActivity.get();
    }

    public Activity getSecondaryActivity() {
        return secondaryActivity == null ? null : secondaryActivity.get();
    }

    public void setMainActivity(Activity mainActivity) {
        this.mainActivity = new SoftReference<Activity>(mainActivity);
    }

    /**
     * The first activity set here (the game's, from init) also becomes the main activity.
     */
    public void setCurrentActivity(Activity activity) {
        currentActivity = new SoftReference<Activity>(activity);
        // Also true after reset or after the soft reference was cleared, so the activity passed in
        // then becomes the new main one.
        if (getMainActivity() == null) {
            setMainActivity(activity);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setLoginActivity(Activity activity) {
        setSecondaryActivity(activity);
    }

    /**
     * Ends the login started by startLogin; the main activity stays.
     */
    public void clearLoginActivity() {
        loggingIn = false;
        // Dropping the reference makes getSecondaryActivity return null from now on.
        secondaryActivity = null;
    }

    @Override
    public void init(GalvolinRunConfig runConfig) {
        // nothing

    }

    public void reset() {
        loggingIn = false;
        // Clears only the main slot and the flag; the secondary, active and current slots keep
        // their references.
        if (mainActivity != null) {
            mainActivity.clear();
            mainActivity = null;
        }
    }

    public void startLogin(Activity activity) {
        loggingIn = true;
        openOriginalLogin(activity);
    }

    @Override
    public void release() {

    }

    public void openLoginScreen(Activity activity) {
        openOriginalLogin(activity);
    }

}
