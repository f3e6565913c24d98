/*
 * Carries one check's user tokens, manager and context onto the thread started by
 * AntiAddictionManager; run sends the status request through AntiAddictionCheckCallback, which
 * reads manager and context back from this task.
 */
package com.galvolin.heartbeat;

import android.content.Context;

/**
 * 防沉迷检查任务
 */

class AntiTimeCheckTask implements Runnable {
    final String token;
    final String userId;
    final String loginToken;
    final String loginUserId;
    final AntiAddictionManager manager;
    final Context context;

    AntiTimeCheckTask(AntiAddictionManager manager, String token, String userId, String loginToken, String loginUserId, Context context) {
        this.manager = manager;
        this.token = token;
        this.userId = userId;
        this.loginToken = loginToken;
        this.loginUserId = loginUserId;
        this.context = context;
    }

    @Override
    public void run() {
        new AntiAddictionCheckCallback(this, token, userId, loginToken, loginUserId).connect();
    }
}
