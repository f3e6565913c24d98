package com.fenterex;

// DialogWrapper2 adapts WebDialog2 to the ContentView interface expected by JsBridge
class DialogWrapper2 implements JsBridge.ContentView {
    final WebDialog2 dialog;

    DialogWrapper2(WebDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void dismiss() {
        this.dialog.dismiss();
    }

    @Override
    public void show() {
        this.dialog.show();
    }

    @Override
    public void setCancelable2(int flag) {
        dialog.setCancelable(flag != 1);
    }
}
