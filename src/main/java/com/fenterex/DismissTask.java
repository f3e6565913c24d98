/*
 * Runnable that calls dismiss on the held WebDialog2 when run.
 */
package com.fenterex;

class DismissTask implements Runnable {

    final WebDialog2 dialog;

    DismissTask(WebDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }

}
