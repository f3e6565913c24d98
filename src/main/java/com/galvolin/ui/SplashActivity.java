/*
 * Shows a full-screen sequence of splash images from the app's assets, each fading in, then starts
 * the configured main activity and closes itself. onCreate drops launches that are not the task
 * root, sets full-screen flags, and calls setupSplash. setupSplash builds a single ImageView
 * layout and reads main_activity, splash_duration and the splash_path_ fields from GalvolinString.
 * It then starts showSplashAt, which moves to the next image from each animation's end callback. A
 * failure during setup, or an empty image list, goes straight to launchActivity.
 */
package com.galvolin.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    protected RelativeLayout rootLayout;
    protected ImageView splashImage;
    protected List<String> imagePaths;
    /**
     * Default of 3000 ms per image. setupSplash replaces it with GalvolinString.splash_duration.
     */
    protected long splashDuration = 3000;
    protected String mainActivityName;

    /**
     * Returns null if the asset cannot be opened or decoded; the ImageView then shows nothing for
     * that step, but the fade and the chain still run.
     */
    protected Bitmap loadBitmap(String path) {
        AssetManager assetManager = getResources().getAssets();
        InputStream is;
        Bitmap bitmap = null;

        try {
            is = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            Debug.w("SplashActivity", "IOException");
            Debug.w(e);
        }

        return bitmap;
    }

    /**
     * Collects the value of every public field of GalvolinString whose name starts with
     * "splash_path_". Null, empty and the literal text "null" are skipped. getFields returns
     * fields in no fixed order, so the display order need not follow the field names.
     */
    protected List<String> loadSplashPaths() {
        List<String> paths = new ArrayList<String>();
        Class<GalvolinString> clazzAppString = GalvolinString.class;
        Field[] fields = clazzAppString.getFields();

        for (Field f : fields) {
            if (f.getName().startsWith("splash_path_")) {
                try {
                    // A field that cannot be read is logged and skipped, and the loop goes on with
                    // the rest.
                    String s = (String) f.get(f.getName());
                    if (s != null && !s.equals("null") && s.length() > 0) {
                        paths.add(s);
                    }
                } catch (IllegalArgumentException e) {
                    Debug.w("SplashActivity", "IllegalArgumentException");
                    Debug.w(e);
                } catch (IllegalAccessException e) {
                    Debug.w("SplashActivity", "IllegalAccessException");
                    Debug.w(e);
                }
            }
        }

        return paths;
    }

    /**
     * Fades from 0.1 to full alpha over splashDuration, then recurses with index + 1. For example,
     * three paths at 3000 ms show indexes 0, 1 and 2, about 9 s in all, before the launch.
     */
    protected void showSplashAt(final ImageView imageView, final int index, final int count) {
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(splashDuration);
        setImage(imageView, imagePaths.get(index));
        imageView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // index == count - 1 is the last image; only then is the main activity started.
                if (index < count - 1) {
                    showSplashAt(imageView, index + 1, count);
                } else {
                    // With no main activity name, the splash simply finishes.
                    if (mainActivityName != null && mainActivityName.length() > 0) {
                        launchActivity(mainActivityName);
                    }
                    finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

    }

    /**
     * Exceptions while decoding or setting the bitmap are logged so the animation chain is not
     * broken.
     */
    protected void setImage(ImageView imageView, String path) {
        try {
            splashImage.setImageBitmap(loadBitmap(path));
        } catch (Exception e) {
            Debug.w("SplashActivity", "setImage");
            Debug.w(e);
        }

    }

    protected void setupSplash() {
        // onCreate already runs on the UI thread, so this runnable executes immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    rootLayout = new RelativeLayout(SplashActivity.this);
                    setContentView(rootLayout);

                    splashImage = new ImageView(SplashActivity.this);
                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    splashImage.setLayoutParams(imageParams);
                    splashImage.setScaleType(ImageView.ScaleType.FIT_XY);

                    rootLayout.addView(splashImage);

                    mainActivityName = GalvolinString.main_activity;
                    // A non-numeric duration throws here, and the catch skips every splash image
                    // and starts the main activity at once.
                    splashDuration = Long.parseLong(GalvolinString.splash_duration);
                    imagePaths = loadSplashPaths();

                    Debug.w("SplashActivity size = " + imagePaths.size());
                    if (imagePaths.size() > 0) {
                        showSplashAt(splashImage, 0, imagePaths.size());
                    } else {
                        // No splash images: go straight to the main activity, and launchActivity
                        // finishes this one.
                        launchActivity(mainActivityName);
                    }
                } catch (Exception ex) {
                    launchActivity(mainActivityName);
                    Debug.w("SplashActivity");
                    Debug.w(ex);
                }
            }
        });

    }

    /**
     * Always finishes this activity, even when the name is empty or starting the activity throws.
     * overridePendingTransition(0, 0) makes the switch without an animation.
     */
    protected void launchActivity(String activityClassName) {
        try {
            if (activityClassName != null && activityClassName.length() > 0) {
                Intent intent = new Intent();
                // setClassName with a Context resolves the class within this app's own package.
                intent.setClassName(this, activityClassName);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            Debug.e("SplashActivity");
            Debug.e(e);
        }
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isTaskRoot is false when this activity was started on top of an existing task, for
        // example by a second launcher tap while the app runs. Finishing returns the user to that
        // task without replaying the splash.
        if (!isTaskRoot()) {
            Debug.e("GaveGame", "isTaskRoot , then return");
            finish();
            return;
        }

        Debug.i("GaveGame", "SplashActivity onCreate");

        // Must come before setContentView in setupSplash, because window features cannot be
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setupSplash();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
