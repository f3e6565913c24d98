/*
 * Runnable that passes the listener's authPageVisible flag to OneKeyLoginManager.dismissLoginPage
 * with false, then to closeLoginPage, in that order.
 */
package com.fenterex;

class DismissRunnable implements Runnable {

    final OneKeyLoginManager.LoginTokenListener listener;

    DismissRunnable(OneKeyLoginManager.LoginTokenListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        OneKeyLoginManager.dismissLoginPage(listener.authPageVisible, false);
        OneKeyLoginManager.closeLoginPage(listener.authPageVisible);
    }
}
