/*
 * Shows a full-width strip of explanatory text at the top of the screen, asks PermissionHelper for
 * the given permissions, and calls Callback.onDone when the dialog is dismissed. Like the
 * agree/deny dialog, a static weak reference keeps one dialog per owner Activity and swaps in the
 * latest callback on each show(). onCreate builds a single TextView, pins the window to the top,
 * then starts the permission request 1.5 seconds later. A grant or a non-empty denied list leads
 * to dismiss(), which clears the static reference and calls onDone; an empty denied list leaves
 * the dialog showing.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.PermissionHelper;
import com.fenterex.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class PermissionsRequestTipsDialog2 extends Dialog {


    @Keep
    public interface Callback {
        void onDone();
    }

    private static WeakReference<PermissionsRequestTipsDialog2> instance;

    @Keep
    public static void show(Activity activity, List<String> permissions, @NonNull Callback callback) {
        // The owner Activity set in the constructor is compared by identity; a different Activity
        // gets a new dialog.
        if (instance == null || instance.get() == null || instance.get().getOwnerActivity() != activity) {
            if (instance != null) {
                if (instance.get() != null) {
                    instance.get().cancel();
                }

                instance.clear();
            }
            instance = new WeakReference<>(new PermissionsRequestTipsDialog2(activity, permissions, callback));
        }

        PermissionsRequestTipsDialog2 dialog = instance.get();
        // A reused dialog reports completion to the newest caller's callback.
        dialog.callback = callback;

        dialog.show();
    }

    @NonNull
    private Callback callback;
    private final List<String> permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the strip stays until dismiss() runs.
        setCancelable(false);

        //创建弹窗布局
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(14);

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ResourceUtils.getString(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        stringBuffer.append("\n");
        // The middle line is included only when the requested list contains the permission name
        // returned by NativeBridge.decode.
        if (permissions.contains(NativeBridge.decode(new byte[]{}, new byte[]{})))
        {
            stringBuffer.append(ResourceUtils.getString(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{}))).append("\n");
        }
        // StringBuffer.append returns the same buffer, so append and stringBuffer are one object.
        StringBuffer append = stringBuffer.append(ResourceUtils.getString(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        // The later setters win: the text ends up 12sp and black, not the 14sp gray set above.
        textView.setTextSize(12);
        textView.setText(append);
        textView.setTextColor(Color.BLACK);

        //计算位置
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        );
        // 12dp in pixels, used both as the side margins and as the padding on all four sides.
        int h = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12,
                getContext().getResources().getDisplayMetrics()
        );
        layoutParams.setMargins(h,0,h,0);
        textView.setPadding(h,h,h,h);

        //将弹窗渲染到屏幕
        setContentView(textView, layoutParams);

        //关闭内容区域裁切
        ((ViewGroup) textView.getParent()).setClipChildren(false);
        ((ViewGroup) textView.getParent()).setClipToPadding(false);

        //修改窗口属性
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The window is anchored to the top, spans the full width and wraps its height instead
            // of using the centered dialog size.
            attributes.gravity = Gravity.TOP;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

            //将属性应用到界面上
            window.setAttributes(attributes);
        }

        // Posted on the TextView, so the request runs on the UI thread 1500 ms after onCreate,
        // with the text already showing.
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the owner Activity from the constructor; the request is made once per
                // dialog because onCreate runs once.
                PermissionHelper.getInstance().requestPermissions(getOwnerActivity(), permissions.toArray(new String[0]), new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        dismiss();
                    }

                    @Override
                    public void onDenied(String[] permissions) {
                        // This parameter hides the field of the same name; an empty denied array
                        // returns without dismissing.
                        if (permissions.length == 0) {

                            return;
                        }

                        // A non-empty denied list is handled like a grant: the dialog is dismissed
                        // and onDone fires.
                        onGranted();
                    }
                });
            }
        }, 1500L);
    }

    public PermissionsRequestTipsDialog2(Activity activity, List<String> permissions, @NonNull Callback callback) {
        // The dialog style is looked up by a name that NativeBridge.decode returns.
        super(activity, ResourceUtils.getStyleId(activity, NativeBridge.decode(new byte[]{}, new byte[]{})));
        this.callback = callback;
        this.permissions = permissions;
        // Required: show() compares against the owner Activity and the delayed request passes it
        // to PermissionHelper.
        setOwnerActivity(activity);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // show() builds a new dialog next time: the permission request is made from onCreate, which runs once
        instance.clear();

        // onDone runs after the reference is cleared, on the grant path and on the non-empty deny
        // path.
        callback.onDone();
    }
}
