package com.fenterex;

class DismissCallback implements MessageDialog.OnButtonClickListener {

    @Override
    public void onButtonClick(MessageDialog dialog) {
        dialog.dismiss();
    }
}
