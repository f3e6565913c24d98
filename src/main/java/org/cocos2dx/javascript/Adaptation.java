/*
 * Works out whether the activity's screen has a notch and how tall it is, storing the result in
 * the public fields isBangScreen, bangsSize and rect_. It also offers helpers that make the window
 * full screen. controlView uses DisplayCutout on SDK 28 and above; on SDK 23 to 27 it falls back
 * to checks by system feature, reflection and system property. getNotchParams repeats the SDK 28
 * check later on the UI thread. Callers read the fields through isBangs and getBangsSize only
 * after a detection method has run, because construction computes nothing.
 */
package org.cocos2dx.javascript;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import notch.NotchManager;
import notch.base.NotchInfo;
import notch.rom.OppoNotchUtil;
import notch.rom.SystemProps;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class Adaptation {

    /**
     * Activity used as context by controlView, getNotchParams, getInt and the size lookup in
     * hasNotchAtHuawei.
     */
    private Activity mAc;
    public String TAG = "Adaptation";

    public Adaptation(Activity ac) {
        this.mAc = ac;


    }

    /**
     * Set only by controlView and getNotchParams; stays false until one of them finds a notch.
     */
    public Boolean isBangScreen = false;
    public Boolean isHaveResult = false;
    /**
     * Height set by whichever detection path ran last: half the top safe inset, a fixed 27 or 48,
     * or a size taken from resources or a reflective call.
     */
    public int bangsSize = 0;
    public  final static int VIVO_NOTCH = 0x00000020;//是否有凹槽
    public  final static int VIVO_FILLET = 0x00000008;//是否有圆角
    public Class hwBangSizeUtil;

    public Window winTEst;
    /**
     * Bounding rectangles from the last SDK 28 check that found any; null until then.
     */
    public List<Rect> rect_ = null;

    public int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimen status_bar_height by name; an id of 0 means it was not
        // found, so the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        Log.d("hwj", "**getStatusBarHeight**" + result);
        return result;
    }

    public int getBangsSize() {
        return bangsSize;
    }

    public int[] getHuaweiNotchSize(Context context) {
        // Defaults to {0, 0}, so a failed reflective call makes hasNotchAtHuawei read index 1 as
        // 0.
        int ret[] = { 0, 0 };
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return ret;
    }

    public boolean hasNotchAtOPPO(Context context) {
        // The answer depends only on whether the package manager reports this system feature
        // string.
        return context.getPackageManager().
                hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class vivofeatureUtil = cl.loadClass("android.util.FtFeature");
            Method get = vivofeatureUtil.getMethod("isFeatureSupport", int.class);
            // Passes VIVO_NOTCH to the static isFeatureSupport; a true result also fixes bangsSize
            // at 27.
            ret = (boolean) (get.invoke(vivofeatureUtil, VIVO_NOTCH));
            if (ret) {
                bangsSize = 27;
            }
        } catch (ClassNotFoundException e) {
            System.out.println("hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            System.out.println("hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            System.out.println("hasNotchAtVivo Exception");
        } catch (Throwable e) {
        }
        return ret;
    }

    public boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            System.out.println("hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            System.out.println("hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            System.out.println("hasNotchAtHuawei Exception");
        } catch (Throwable e) {
        }
        // The size is fetched only after the notch test succeeds, and it uses mAc rather than the
        // context argument.
        if(ret){
            bangsSize = getHuaweiNotchSize(mAc)[1];
            Log.e("TAG", "华为刘海屏数量:1");
            Log.e("TAG", "华为刘海屏区域：" + bangsSize);
        }
        return ret;
    }

    /**
     * Fills the detection fields from the decor view's root window insets. Below SDK 23, or when
     * the insets are not available yet, it returns without changing anything. On SDK 28 and above,
     * a missing cutout leaves the fields untouched, while an empty rectangle list sets
     * isBangScreen false.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public void controlView(){
        final View decorView = mAc.getWindow().getDecorView();

        if (null == decorView){
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (decorView.getRootWindowInsets() == null){
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = decorView.getRootWindowInsets().getDisplayCutout();
            if (cutout == null) {
                return;
            }
            Log.d("hwj", "**controlView**" +  cutout.getBoundingRects());
            Log.d("hwj", "**controlView**" +  cutout.getSafeInsetBottom());
            Log.d("hwj", "**controlView**222" +  cutout.getSafeInsetLeft());
            Log.d("hwj", "**controlView**" +  cutout.getSafeInsetRight());
            Log.d("hwj", "**controlView**" +  cutout.getSafeInsetTop());
            List<Rect> rects = cutout.getBoundingRects();
            if (rects == null || rects.size() == 0) {
                Log.e("TAG", "不是刘海屏");
                isBangScreen = false;
                return;
            } else {
                isBangScreen = true;
                Log.e("TAG", "刘海屏数量:" + rects.size());
                // Example: a top safe inset of 96 gives bangsSize 48.
                bangsSize = (cutout.getSafeInsetTop()/2);
                rect_ = rects;
            }
        } else{
            // Reached only on SDK 23 to 27. The system-feature check runs first and fixes
            // bangsSize at 48. Otherwise the three calls run in order and stop at the first true,
            // and each of them may set bangsSize as a side effect.
            if (hasNotchAtOPPO(mAc)) {
                isBangScreen = true;
                bangsSize = 48;
                return;
            }
            if (hasNotchAtVivo(mAc) || hasNotchAtHuawei(mAc) || getInt("ro.miui.notch", mAc) == 1) {
                isBangScreen = true;
            }
        }
    }

    public Boolean isBangs(){
        return isBangScreen;
    }

    public int getSetHeight(Context context) {
        int result = 0;
        // Same lookup as getStatusBarHeight, without the log line.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * When isXiaomi holds on SDK 26 or later and hasNotBangScreen_xm reports "1", this
     * reflectively calls Window.addExtraFlags on the activity's window with a fixed flag value. It
     * then sets bangsSize from getBangsHeight.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public int getInt(String key,Activity ac){
        int result = 0;

        boolean bool = isXiaomi();
        if (bool && Build.VERSION.SDK_INT >= 26) {
                boolean ret = (hasNotBangScreen_xm(ac.getWindow()));

                if (ret) {
                try {
                    Method method = Window.class.getMethod("addExtraFlags", int.class);
                    if (!method.isAccessible()) {
                        method.setAccessible(true);
                    }
                    int var = 0x00000700;
                    method.invoke(ac.getWindow(), var);

                    // The height comes from the platform dimen notch_height and is read through
                    // mAc, not ac.
                    bangsSize = this.getBangsHeight(mAc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
    public boolean hasNotBangScreen_xm(Window window) {
         // An empty string from SystemProps, returned on any lookup failure, compares false.
         return "1".equals(SystemProps.getInstance().getProperty("ro.miui.notch"));
     }

    public static boolean isXiaomi() {
        // Exact, case-sensitive comparison with Build.MANUFACTURER.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }


    public int getBangsHeight(Context context) {
         int result = 0;
         Resources res = context.getResources();
         // Same name-based dimen lookup as getStatusBarHeight, but for notch_height; a missing
         // resource gives 0.
         int resourceId = res.getIdentifier("notch_height", "dimen", "android");
         if (resourceId > 0) {
             result = res.getDimensionPixelSize(resourceId);
         }
         return result ;
     }

     public int getBangsHeight_oppo(Window window) {
         return OppoNotchUtil.getNotchHeight(window.getContext());
     }

    /**
     * Returns the decor view's cutout on SDK 28 and above. It returns null below that, when insets
     * are missing, or when the display reports no cutout. hasNotchScreen treats any non-null
     * result as a notch.
     */
    public static DisplayCutout isAndroidP(Activity ac) {
        DisplayCutout result = null;
        View decorView = null;
        decorView = ac.getWindow().getDecorView();

        if(null == decorView){
            return result;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                result = windowInsets.getDisplayCutout();
            }
        }
        return result;
    }

    /**
     * Returns the top safe inset unchanged, so 96 stays 96, unlike the halved value in
     * controlView. Missing insets, a missing cutout or a null rectangle list give 0.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public int getNotchHeight_p(Window window) {
        int notchHeight = 0;
        View decorView = window.getDecorView();
        WindowInsets wi = decorView.getRootWindowInsets();
        if (wi == null) return notchHeight;
        DisplayCutout dc = wi.getDisplayCutout();
        if (dc == null) return notchHeight;
        List<Rect> rects = dc.getBoundingRects();
        if (rects == null) return notchHeight;
        notchHeight =   dc.getSafeInsetTop();
        return notchHeight;
    }

    /**
     * Posts the check to the decor view's queue so it runs on a later UI-thread pass. Its results
     * go only into isBangScreen and rect_, never into bangsSize.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public void getNotchParams() {
        final View decorView = mAc.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                // No cutout on this device
                if (displayCutout == null) {
                    Log.e("TAG", "不是刘海屏");
                    isBangScreen = false;
                    return;
                }
                Log.e("TAG", "安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                Log.e("TAG", "安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                Log.e("TAG", "安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                Log.e("TAG", "安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());
                Log.e("这", "这里报错了");
                List<Rect> rects = displayCutout.getBoundingRects();
                Log.e("TGA", rects.toString());
                // An empty rectangle list is treated the same as having no cutout.
                if (rects.size() == 0) {
                    Log.e("TAG", "不是刘海屏");
                    isBangScreen = false;
                } else {
                    isBangScreen = true;
                    Log.e("TAG", "刘海屏数量:" + rects.size());
                    Iterator<Rect> iterator = rects.iterator();
                    while (iterator.hasNext()) {
                        Log.e("TAG", "刘海屏区域：" + iterator.next());
                    }
                    rect_ = rects;
                }
            }
        });
    }

    /**
     * Searches the decor view's hierarchy for the view tagged "notch_container" and returns null
     * when none carries that tag; the cast assumes that view is a ViewGroup.
     */
    public static ViewGroup getNotchContainer(Window window) {
        ViewGroup viewGroup = null;
        View decorView = window.getDecorView();
        if (decorView == null) {
            System.out.println("getNotchContainer" );
            return viewGroup;
        }

        viewGroup = (ViewGroup) decorView.findViewWithTag("notch_container");
        return viewGroup;
    }

    /**
     * Clearing the container's children keeps repeated setFakeNotchView calls from stacking bars.
     * The container is returned, or null when there is none.
     */
    public static ViewGroup removeFakeNotchView(Window window) {
        ViewGroup viewGroup = getNotchContainer(window);
        if (viewGroup == null) {
            System.out.println("removeFakeNotchView" );
            return null;
        }

        int count = viewGroup.getChildCount();
        if (count > 0) {
            viewGroup.removeAllViews();
        }
        return viewGroup;
    }

    /**
     * Adds one black, full-width view whose height is the value NotchManager reports; a
     * DefaultNotch result of 0 adds a zero-height bar. Without a tagged container, nothing is
     * added.
     */
    public static void setFakeNotchView(Window window) {
        ViewGroup viewGroup = removeFakeNotchView(window);

        System.out.println("setFakeNotchView1" );
        if (viewGroup == null) {
            return;
        }
        System.out.println("setFakeNotchView2" );
        View view = new View(window.getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NotchManager.getInstance().getNotchHeight(window));
        view.setLayoutParams(lp);
        view.setBackgroundColor(Color.BLACK);
        viewGroup.addView(view);
    }

    /**
     * Hides the system bars and registers the listener that re-applies that, then builds the notch
     * info, and last replaces any earlier black bar.
     */
    public  void fullScreenDontUseStatus(Activity activity) {
        setFullScreenWithSystemUi(activity.getWindow(), true);
        onBindCallBackWithNotchProperty(activity);
        setFakeNotchView(activity.getWindow());
    }

    protected void onBindCallBackWithNotchProperty(Activity activity) {
        NotchInfo cutoutInfo = new NotchInfo();
        // Height comes from OppoNotchUtil and presence from the hasNotchAtOPPO feature check.
        cutoutInfo.setHeight(getBangsHeight_oppo(activity.getWindow()));
        cutoutInfo.setHasNotch(hasNotchAtOPPO(activity.getWindow().getContext()));
    }

    public boolean hasNotchScreen(Activity activity) {
        // Short-circuits at the first true check, so later checks and their bangsSize side effects
        // may not run. The last check is true whenever isAndroidP returns any cutout object, even
        // one with no rectangles.
        return ((getInt("ro.miui.notch", activity) == 1) || hasNotchAtHuawei(activity) || hasNotchAtOPPO(activity) || hasNotchAtVivo(activity) || isAndroidP(activity) != null);
    }

    public final boolean isHuaWei() {
        String manufacturer = Build.MANUFACTURER;
        // Case-sensitive substring match of the literal against Build.MANUFACTURER; null or empty
        // gives false.
        return !TextUtils.isEmpty(manufacturer) && manufacturer.contains("HUAWEI");
    }

    /**
     * Lets content lay out into the short-edge cutout area; the edited attributes take effect only
     * once they are written back with setAttributes.
     */
    @TargetApi(Build.VERSION_CODES.P)
       public  void fullScreenUseStatus_p(Activity activity) {
           WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
           lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
           activity.getWindow().setAttributes(lp);
     }

    @TargetApi(11)
    public static void setFullScreenWithSystemUi(final Window window, boolean listen) {
        // Flags depend on SDK level: none below 16; from 16, hide the navigation and status bars
        // and lay out beneath them; from 19, also add immersive sticky.
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= 0x00001000; //View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        window.getDecorView().setSystemUiVisibility(flags);
        if (listen) {
            // Re-apply the full screen flags once the system bars become visible again
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Visibility 0 means the bars were shown again. Re-applying with listen false
                    // keeps each re-apply from registering another listener.
                    if (visibility == 0) {
                        setFullScreenWithSystemUi(window, false);
                    }
                }
            });
        }
    }
}
