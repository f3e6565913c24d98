/*
 * Turns the result of a user status request into anti-addiction actions. A successful check is
 * only logged; a failure code selects a dialog that opens the real-name or binding screen, the
 * third-party real-name jump, or a dialog that exits the app, using the manager and context
 * carried by the owning task.
 */
package com.galvolin.heartbeat;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.CheckUserStatusRequest;
import com.galvolin.ui.IdentityAuthenticationActivity;
import com.galvolin.ui.TouristsBindActivity;
import com.galvolin.utils.Debug;

// 防沉迷检查 回调
class AntiAddictionCheckCallback extends CheckUserStatusRequest {
    /**
     * Supplies the manager and context used for every dialog raised below.
     */
    final AntiTimeCheckTask task;

    AntiAddictionCheckCallback(AntiTimeCheckTask task, String token, String userId
            , String loginToken, String loginUserId) {
        super(token, userId, loginToken, loginUserId);
        this.task = task;
    }

    @Override
    protected void onSuccess() {
        Debug.d("AntiAddictionManager", "onCheckAntiAddictionSuccess");
    }

    /**
     * 判断防沉迷返回信息，做相应的处理
     */
    @Override
    protected void onFailure(int error, String message) {
        try {
            switch (error) {
                case -252: {
                    // 第三方平台 实名认证中不需要 跳转实名认证
                    if (!GalvolinController.getInstance().isThirdPlatform()) {
                        Debug.i("AntiAddictionManager", "to IdentityAuthentication");
                        task.manager.showDialogThenLaunch(task.context, IdentityAuthenticationActivity.class, message);
                    } else {
                        Debug.i("AntiAddictionManager", "to ThirdAnti");
                        GalvolinPlatform.getInstance().jumpThirdRealName(task.context);
                    }
                    break;
                }
                case -251: {
                    // 跳转绑定窗
                    Debug.i("AntiAddictionManager", "to TouristsBind");
                    task.manager.showDialogThenLaunch(task.context, TouristsBindActivity.class, message);
                    break;
                }
                case -254:
                case -253:
                // These three codes share the exit dialog, whose button stops the check loop and
                // ends the process.
                case -22: {
                    Debug.i("AntiAddictionManager", "status error，" + " toast and forbidden");
                    task.manager.showForbiddenDialog(task.context, message);
                    break;
                }
                // Any other failure code changes nothing, so the loop simply asks again on its
                // next tick.
                default: {
                    Debug.i("AntiAddictionManager", "do nothing");
                    break;
                }
            }
        } catch (Exception e) {
            // Exceptions from these calls are logged and swallowed inside the request callback.
            Debug.w(e);
        }
    }
}
