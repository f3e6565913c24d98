/*
 * Base for login screens. It registers itself with the controller's activity manager on creation
 * and clears that entry on destruction. It also keeps the support fragment manager for subclasses,
 * logs lifecycle steps, and swallows touches that begin outside its window.
 */
package com.galvolin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

public abstract class LoginActivity extends FragmentActivity {

    protected FragmentManager fragmentManager;


    @Override
    protected void onStart() {
        super.onStart();
        Debug.i("LoginActivity", "onStart");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.i("LoginActivity", "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
    }

    @Override
    protected void onDestroy() {
        // The null check lets destruction go ahead when no controller instance exists.
        if (GalvolinController.getInstance() != null) {
            GalvolinController.getInstance().getActivityManager().clearLoginActivity();
        }
        super.onDestroy();
        Debug.i("LoginActivity", "onDestroy");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalvolinController.getInstance().getActivityManager().setLoginActivity(this);
        fragmentManager = getSupportFragmentManager();
        Debug.i("LoginActivity", "onCreate");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Debug.i("LoginActivity", "onStop");
    }

    /**
     * Counts a point as outside when it lies beyond the decor view's bounds widened by the window
     * touch slop. With a slop of 16 and a 600-pixel-wide window, x = -20 or x = 620 is outside,
     * while x = -10 is not.
     */
    private boolean isOutsideTouch(Activity context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming an outside ACTION_DOWN keeps it from the base Activity handling, which can
        // finish the activity on a touch outside its window.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutsideTouch(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

}
