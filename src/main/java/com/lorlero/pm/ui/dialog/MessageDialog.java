/*
 * Result dialog showing a check or cross icon and a message. Without an order id, the confirm
 * button just closes it. With an order id, the dialog cannot be cancelled, and jump runs either
 * 1500 ms after the dialog is shown or on confirm. jump dismisses the dialog, posts event 1118487,
 * opens the auction order details and finishes the host activity. mJumped makes jump act once,
 * even though both the timer and the button can call it.
 */
package com.lorlero.pm.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.lorlero.pm.R;
import com.lorlero.pm.aop.SingleClick;
import com.lorlero.pm.ui.activity.auction.OrderDetailsAuctionActivity;
import com.lorlero.pm.utils.eventbus.EventBean;
import com.lorlero.pm.utils.eventbus.EventBusUtil;

/**
 *    desc   : 消息对话框：成功（类型 1，默认）或失败（类型 2）的一句话；
 *             带订单 id 时片刻后跳到该拍卖订单的详情并关闭当前页
 */
public final class MessageDialog {

    /** 带订单 id 时跳转前停留的时长 */
    private static final long JUMP_DELAY = 1500;

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mIconView;
        private final TextView mMessageView;
        private final TextView mConfirmView;
        private final String mOrderId;
        private boolean mJumped;

        public Builder(Context context) {
            this(context, null);
        }

        public Builder(Context context, String orderId) {
            super(context);
            setContentView(R.layout.dialog_message);
            setThemeStyle(BaseDialog.DEFAULT_THEME);
            mOrderId = orderId;
            mIconView = findViewById(R.id.tv_message_icon);
            mMessageView = findViewById(R.id.tv_message_message);
            mConfirmView = findViewById(R.id.tv_message_confirm);
            setOnClickListener(mConfirmView);
            setType(1);
            if (!TextUtils.isEmpty(orderId)) {
                // Blocks back-key and outside dismissal, so the user cannot skip the jump.
                setCancelable(false);
                // The timer starts when the dialog is shown, not when it is built.
                addOnShowListener(dialog -> postDelayed(this::jump, JUMP_DELAY));
            }
        }

        /** 1 成功，2 失败 */
        public Builder setType(int type) {
            // Any type other than 2 shows the success icon, so 0 or 3 also count as success.
            mIconView.setText(type == 2 ? "✕" : "✓");
            mIconView.setTextColor(getResources().getColor(type == 2 ? R.color.cb9 : R.color.app_button_color));
            return this;
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view != mConfirmView) {
                return;
            }
            if (TextUtils.isEmpty(mOrderId)) {
                dismiss();
            } else {
                jump();
            }
        }

        /** 订单已变化：通知列表刷新，打开订单详情，关闭当前页 */
        private void jump() {
            // Makes the delayed call after a confirm tap, or a second tap, do nothing.
            if (mJumped) {
                return;
            }
            mJumped = true;
            dismiss();
            EventBusUtil.sendEvent(new EventBean<>(1118487, ""));
            OrderDetailsAuctionActivity.Companion.start(getContext(), mOrderId);
            // The host is finished only when an activity can be reached.
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
