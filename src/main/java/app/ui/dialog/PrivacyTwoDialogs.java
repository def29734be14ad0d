/*
 * Shows a shorter agreement prompt built the same way as PrivacyDialogs: a non-cancelable dialog
 * whose text links to the service agreement (RichTextActivity with 1) and the privacy policy
 * (RichTextActivity with 2), plus cancel and confirm buttons. It uses its own layout,
 * dialog_privacy_two, with the text in tv_privacy_content2, while the button ids match the other
 * dialog. Each button dismisses the dialog and then calls the matching PrivacyTwoDialogListener
 * method.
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
 * desc   : 隐私协议对话框(二级弹框)
 */
public final class PrivacyTwoDialogs {

    public static final class PrivacyTwoDialogBuilder extends BaseDialog.Builder<PrivacyTwoDialogBuilder> {

        public final TextView contentView;
        public final TextView cancelView;
        public final TextView confirmView;

        public PrivacyTwoDialogListener listener;

        /**
         * The clicked view is matched by identity against the two buttons. Dismiss comes first,
         * then the listener, when set, receives getDialog().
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

        public PrivacyTwoDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.dialog_privacy_two);
            setAnimStyle(DialogTheme.DIALOG_ANIM);
            setCancelable(false);
            // Auto-dismiss is off; onClick dismisses explicitly in both branches.
            setAutoDismiss(false);

            contentView = findViewById(R.id.tv_privacy_content2);
            cancelView = findViewById(R.id.tv_ui_cancel);
            confirmView = findViewById(R.id.tv_ui_confirm);


            setOnClickListener(cancelView, confirmView);
            SpannableString spannableString = new SpannableString("您可再次阅读云舟《服务协议》和《隐私政策》，如您同意云舟的政策规定内容后，您可继续使用云舟。");
            ClickableSpan clickableSpanAgreement = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The agreement link starts RichTextActivity with 1, using the builder's
                    // activity.
                    RichTextActivity.Companion.start(getActivity(), 1);
                }

                // Overrides the default link style: no underline, and the text is tinted with
                // app_button_color.
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.app_button_color));
                }
            };
            // End-exclusive char offsets into the text above: 8..14 is 《服务协议》 and 15..21 is
            // 《隐私政策》. Changing the text before them moves both.
            spannableString.setSpan(clickableSpanAgreement, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The privacy link passes 2 instead of 1.
                    RichTextActivity.Companion.start(getActivity(), 2);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.app_button_color));
                }
            };
            spannableString.setSpan(clickableSpanPrivacy, 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(spannableString);
            // A transparent highlight removes the tap background behind the links.
            contentView.setHighlightColor(Color.parseColor("#00000000"));
            // LinkMovementMethod is what turns taps on the text into ClickableSpan.onClick calls.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());

        }

        /**
         * The listener may stay null; the buttons then only dismiss the dialog.
         */
        public PrivacyTwoDialogBuilder setListener(PrivacyTwoDialogListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Both callbacks get the dialog after dismiss has been called on it, one method for each
     * button.
     */
    public interface PrivacyTwoDialogListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }
}
