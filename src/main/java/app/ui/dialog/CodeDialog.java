/*
 * Shows a dialog that fetches a picture captcha from the server as soon as it is built, and
 * fetches a new one each time the picture is tapped. The picture arrives as Base64 text, which
 * RegisterActivity decodes into a Bitmap. Confirm passes the trimmed, non-empty input to the
 * listener and does not dismiss. Cancel just closes the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.lorlero.pm.R;
import com.lorlero.pm.aop.SingleClick;
import com.lorlero.pm.ui.activity.user.RegisterActivity;

import app.api.request.ShearCaptchaRequest;
import app.net.api.HttpResult;

/**
 * 图形验证码对话框：显示服务器生成的验证码图片，输入后交给监听器去请求短信验证码
 */
public final class CodeDialog {

    public interface InputDialogListener {
        /** 输入了图形验证码；请求成功后由调用方关闭对话框 */
        void onConfirm(BaseDialog dialog, String captchaCode);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ImageView mImageView;
        private final EditText mInputView;
        private final TextView mCancelView;
        private final TextView mConfirmView;
        private InputDialogListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_code);
            mImageView = findViewById(R.id.iv_code_image);
            mInputView = findViewById(R.id.et_code_input);
            mCancelView = findViewById(R.id.tv_code_cancel);
            mConfirmView = findViewById(R.id.tv_code_confirm);
            setOnClickListener(mImageView, mCancelView, mConfirmView);
            // The request is sent last in the constructor because its success callback writes into
            // mImageView and mInputView, which must already be looked up.
            loadImage();
        }

        public Builder setListener(InputDialogListener listener) {
            mListener = listener;
            return this;
        }

        /** 向服务器取一张新的验证码图片（Base64） */
        private void loadImage() {
            // The cast throws ClassCastException if the builder's activity is not a
            // LifecycleOwner.
            EasyHttp.get((LifecycleOwner) getActivity())
                    .api(new ShearCaptchaRequest())
                    .request(new OnHttpListener<HttpResult<String>>() {
                        @Override
                        public void onSucceed(HttpResult<String> result) {
                            Bitmap bitmap = RegisterActivity.decodeBase64Bitmap(result.getData());
                            mImageView.setImageBitmap(bitmap);
                            // The old input is cleared because it was typed for the previous
                            // picture.
                            mInputView.setText("");
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Shows the failure message, and the previous picture, if any, stays
                            // in place.
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Views are compared by identity; these three are the ones registered in the
            // constructor.
            if (view == mImageView) {
                loadImage();
            } else if (view == mCancelView) {
                dismiss();
            } else if (view == mConfirmView) {
                // Trimming makes input of only spaces count as empty, so the hint is shown instead
                // of calling the listener.
                String code = mInputView.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(R.string.code_input_hint);
                    return;
                }
                if (mListener != null) {
                    // The listener gets getDialog() so it can close the dialog itself.
                    mListener.onConfirm(getDialog(), code);
                }
            }
        }
    }
}
