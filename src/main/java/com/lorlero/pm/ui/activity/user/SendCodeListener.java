/*
 * Passes the captcha confirmed in the dialog to the activity, which requests the SMS code.
 */
package com.lorlero.pm.ui.activity.user;

import com.hjq.base.BaseDialog;

import app.ui.dialog.CodeDialog;

public class SendCodeListener implements CodeDialog.InputDialogListener {

    private final PasswordForgetActivity activity;
    public SendCodeListener(PasswordForgetActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onConfirm(BaseDialog dialog,String captchaCode) {

            // The dialog is passed along so the activity can dismiss it after a successful send.
            PasswordForgetActivity.sendCode(activity,dialog,captchaCode);

    }
}
