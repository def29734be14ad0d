/*
 * Builds a non-cancelable agreement notice whose text carries two tappable titles, the service
 * agreement span opening RichTextActivity with 1 and the privacy span opening it with 2. Each link
 * is styled as colored, un-underlined text. The cancel and confirm buttons both dismiss the dialog
 * and then report through PrivacyDialogListener, so the caller decides what each choice leads to.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;
import com.lorlero.pm.ui.activity.RichTextActivity;

import app.aop.SingleClick;
import com.hjq.base.BaseDialog;
import base.action.DialogTheme;

/**
 * desc   : 隐私协议对话框
 */
public final class PrivacyDialogs {

    public static final class PrivacyDialogBuilder extends BaseDialog.Builder<PrivacyDialogBuilder> {

        public final TextView contentView;
        public final TextView cancelView;
        public final TextView confirmView;

        public PrivacyDialogListener listener;

        /**
         * Picks the branch by comparing the clicked view with the two button fields by identity;
         * any other view does nothing. Each branch dismisses first, then passes getDialog() to the
         * listener if one is set.
         */
        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == confirmView) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(getDialog());
                }
            } else if (v == cancelView) {
                dismiss();
                if (listener != null) {
                    listener.onCancel(getDialog());
                }
            }
        }

        public PrivacyDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.dialog_privacy);
            setAnimStyle(DialogTheme.DIALOG_ANIM);
            setCancelable(false);
            // Auto-dismiss is off, so closing happens through the dismiss calls in onClick.
            setAutoDismiss(false);

            contentView = findViewById(R.id.tv_privacy_content);
            cancelView = findViewById(R.id.tv_ui_cancel);
            confirmView = findViewById(R.id.tv_ui_confirm);


            setOnClickListener(cancelView, confirmView);
            SpannableString spannableString = new SpannableString("我们非常重视您的个人信息和隐私保护，为了更好地保证您的个人权益，我们根据相关的法律制定了云舟《服务协议》和《隐私政策》。请您充分阅读并了解在使用本软件过程中我们可能会收集、使用您的个人信息，并希望您着重关注：");
            ClickableSpan clickableSpanAgreement = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Started from the builder's activity; the privacy span below passes 2 instead
                    // of 1.
                    RichTextActivity.Companion.start(getActivity(), 1);
                }

                // Replaces the default link look: no underline, and the text is tinted with
                // app_button_color.
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.app_button_color));
                }
            };
            // Offsets are end-exclusive char indices into the text above: 46..52 covers 《服务协议》 and
            // 53..59 covers 《隐私政策》. Editing the text before them shifts both ranges.
            spannableString.setSpan(clickableSpanAgreement, 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    RichTextActivity.Companion.start(getActivity(), 2);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.app_button_color));
                }
            };
            spannableString.setSpan(clickableSpanPrivacy, 53, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(spannableString);
            // A fully transparent highlight means tapping a link shows no colored background.
            contentView.setHighlightColor(Color.parseColor("#00000000"));
            // Without LinkMovementMethod the TextView does not pass taps on to
            // ClickableSpan.onClick, and neither link would react.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());

        }

        /**
         * Optional; when it is null the buttons still dismiss the dialog but nothing is reported.
         */
        public PrivacyDialogBuilder setListener(PrivacyDialogListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Both methods receive the dialog after dismiss has already been called on it.
     */
    public interface PrivacyDialogListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }
}
