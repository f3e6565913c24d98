/*
 * Static helpers that open UI from any Context: a notice activity, the login/register activity, a
 * web view activity, and a full-screen web dialog. Every activity intent adds
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when startActivity is called from a non-Activity
 * context.
 */
package com.fenterex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.views.activitys.NoticeActivity;
import com.fenterex.lib.views.activitys.WebViewActivity;
import com.fenterex.lib.views.weidgets.FullScreenWebDialog;

public class Navigator {
    public static void showNotice(Context mContext, String content) {
        // A null or empty notice starts nothing.
        if (!TextUtils.isEmpty(content)) {
            Intent intent = new Intent(mContext, NoticeActivity.class);
            // CLEAR_TOP brings an existing NoticeActivity to the front and drops activities above
            // it, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(NativeBridge.decode(new byte[]{}, new byte[]{}), content);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
    
    public static void openLoginRegister(Context context, int mType, boolean isDismiss) {
        Intent mIntent = new Intent(context, LoginRegisterActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The type and dismiss values are keyed by constants that LoginRegisterActivity defines,
        // so both sides use the same extra names.
        mIntent.putExtra(LoginRegisterActivity.typeExtraKey, mType);
        mIntent.putExtra(LoginRegisterActivity.booleanExtraKey, isDismiss);
        context.startActivity(mIntent);
    }
    public static void showLoadingDialog(Context activity,String url) {
        // A null or empty url returns before any dialog is built.
        if (url == null || "".equals(url)) {
            return;
        }
        // A dialog needs a window token, so this context should be an Activity rather than the
        // application context.
        FullScreenWebDialog fullScreenWebDialog = new FullScreenWebDialog(activity);
        // 设置点击外部和返回键取消对话框的行为为不取消
        fullScreenWebDialog.setCancelable(false);
        fullScreenWebDialog.setUrl(url);

        fullScreenWebDialog.show();
    }

    public static void openWebView(Context context, String url, int isLandScape, int isClickable) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(NativeBridge.decode(new byte[]{}, new byte[]{}), url);
        intent.putExtra(NativeBridge.decode(new byte[]{}, new byte[]{}), isLandScape);
        // The landscape value is passed as an int, unchanged, but clickability becomes a boolean
        // that is true only for 1, so 0, 2 or -1 all mean false.
        intent.putExtra(NativeBridge.decode(new byte[]{}, new byte[]{}), isClickable == 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
