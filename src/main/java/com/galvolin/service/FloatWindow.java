package com.galvolin.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

/**
 * The floating toolbar icon over the game's activity. It shows the unread badge count, can be
 * dragged, sticks to the side it is dropped on and opens the FloatWindowMenu when tapped. Used on
 * the main thread only.
 */
public class FloatWindow {
    private static final String TAG = "FLOAT_WINDOW";
    private static FloatWindow instance;

    private Activity host;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View floatView;
    private TextView badgeView;
    private FloatWindowMenu menu;
    private boolean leftSide = true;

    public static synchronized FloatWindow getInstance() {
        if (instance == null) {
            instance = new FloatWindow();
        }
        return instance;
    }

    /**
     * Shows the icon on the controller's context, which must be a live Activity, and refreshes the
     * badge.
     */
    public void show() {
        Context context = GalvolinController.getInstance().getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Debug.w(TAG, "show cancel, no game activity");
            return;
        }
        if (floatView != null && host != context) {
            destroy();
        }
        if (floatView == null) {
            try {
                create((Activity) context);
            } catch (Exception e) {
                // The activity's window is not attached yet; the next show tries again.
                Debug.w(TAG, e);
                floatView = null;
                return;
            }
        }
        int count = GalvolinController.getInstance().getUpdateBadgeViewCount();
        if (badgeView != null) {
            badgeView.setText(String.valueOf(count));
            badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
        floatView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (menu != null && menu.isShowing()) {
            menu.dismiss();
        }
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    public void destroy() {
        hide();
        if (floatView != null) {
            try {
                windowManager.removeView(floatView);
            } catch (Exception e) {
                Debug.w(TAG, e);
            }
        }
        floatView = null;
        badgeView = null;
        menu = null;
        host = null;
    }

    private void create(Activity activity) {
        host = activity;
        windowManager = activity.getWindowManager();
        floatView = LayoutInflater.from(activity).inflate(TR.layout.gg_float_layout, null);
        badgeView = (TextView) floatView.findViewById(TR.id.gg_tv_num_text);

        Boolean showLeft = GalvolinController.getInstance().getShowLeft();
        leftSide = showLeft == null || showLeft;
        int showY = GalvolinController.getInstance().getShowY();

        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
        layoutParams.gravity = Gravity.TOP | (leftSide ? Gravity.LEFT : Gravity.RIGHT);
        // A negative showY means no position was given: a third of the way down the screen.
        layoutParams.y = showY >= 0 ? showY : activity.getResources().getDisplayMetrics().heightPixels / 3;

        floatView.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;
            private int startY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startY = layoutParams.y;
                        dragging = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        if (Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop) {
                            dragging = true;
                        }
                        if (dragging) {
                            layoutParams.y = Math.max(0, startY + (int) (event.getRawY() - downY));
                            windowManager.updateViewLayout(floatView, layoutParams);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (dragging) {
                            // Dropped on the left half: stick to the left edge, else the right.
                            leftSide = event.getRawX() < v.getResources().getDisplayMetrics().widthPixels / 2f;
                            layoutParams.gravity = Gravity.TOP | (leftSide ? Gravity.LEFT : Gravity.RIGHT);
                            windowManager.updateViewLayout(floatView, layoutParams);
                        } else {
                            v.performClick();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu();
            }
        });
        windowManager.addView(floatView, layoutParams);
    }

    private void openMenu() {
        try {
            menu = new FloatWindowMenu(host);
            menu.setSide(host, leftSide);
            menu.showAtLocation(host.getWindow().getDecorView(),
                    Gravity.TOP | (leftSide ? Gravity.LEFT : Gravity.RIGHT), 0, layoutParams.y);
        } catch (Exception e) {
            Debug.w(TAG, e);
        }
    }
}
