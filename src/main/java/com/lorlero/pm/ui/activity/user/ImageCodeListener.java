/*
 * Forwards the captcha text confirmed in the code dialog, along with the dialog itself, to
 * RegisterActivity.sendCode so the activity can close it after sending.
 */
package com.lorlero.pm.ui.activity.user;

import app.ui.dialog.CodeDialog;
import com.hjq.base.BaseDialog;

public class ImageCodeListener implements CodeDialog.InputDialogListener{
    private final RegisterActivity activity;
    public ImageCodeListener(RegisterActivity activity){
        this.activity = activity;
    }
    @Override
    public void onConfirm(BaseDialog dialog, String captchaCode) {
        activity.sendCode(dialog, captchaCode);
    }
}
