package com.fenterex;

class DismissTask implements Runnable {

    final WebDialog dialog;

    DismissTask(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }

}
