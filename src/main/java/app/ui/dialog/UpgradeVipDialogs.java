/*
 * Shows an upgrade prompt with a title, a name and phone, an avatar, and confirm and cancel
 * buttons. Callers chain the setters, each returning the builder, and set an optional listener
 * that onClick notifies; on confirm the dialog stays open, so that listener has to close it.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.lorlero.pm.R;
import com.lorlero.pm.aop.SingleClick;

import app.shop.image.ImageLoader;

public class UpgradeVipDialogs {

    public interface UpgradeVipListener {
        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public static final class UpgradeVipDialog extends BaseDialog.Builder<UpgradeVipDialog> {

        public final TextView titleText;
        public final TextView phoneText;
        public final TextView nameText;
        public final ImageView headImage;
        public final TextView cancelButton;
        public final TextView confirmButton;

        /**
         * May stay null; onClick checks it before each call.
         */
        public UpgradeVipListener listener;

        public UpgradeVipDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_upgrade_vip);
            setAnimStyle(AnimAction.ANIM_SCALE);
            titleText = findViewById(R.id.tv_title);
            phoneText = findViewById(R.id.tv_phone);
            nameText = findViewById(R.id.tv_name);
            headImage = findViewById(R.id.img_head);
            cancelButton = findViewById(R.id.bt_cancel);
            confirmButton = findViewById(R.id.bt_confirm);
            setOnClickListener(new View[] { cancelButton, confirmButton });

            // Name and phone start with fixed text that stays shown until setName and setPhone
            // replace it.
            nameText.setText("张三");
            phoneText.setText("199999999");
        }

        public UpgradeVipDialog setTitle(String title) {
            titleText.setText(title);
            return this;
        }

        public UpgradeVipDialog setName(String name) {
            nameText.setText(name);
            return this;
        }

        public UpgradeVipDialog setPhone(String phone) {
            phoneText.setText(phone);
            return this;
        }

        public UpgradeVipDialog setHeadImage(String url) {
            // Image loading goes through ImageLoader with the builder's context and headImage as
            // the target view.
            ImageLoader.load(getContext(), url, headImage);
            return this;
        }

        public UpgradeVipDialog setListener(UpgradeVipListener l) {
            // Passing null is allowed and simply turns off notifications, because onClick checks
            // the listener before each call.
            listener = l;
            return this;
        }

        /**
         * Confirm leaves the dialog open for the listener to close; cancel dismisses first, then
         * notifies. Other views are ignored. A repeated click on the same view within the interval
         * is dropped by the woven @SingleClick.
         */
        @Override
        @SingleClick
        public void onClick(View view) {
            if (view == confirmButton) {
                if (listener != null) {
                    listener.onConfirm(getDialog());
                }
            } else {
                if (view == cancelButton) {
                    dismiss();
                    if (listener != null) {
                        listener.onCancel(getDialog());
                    }
                }
            }
        }
    }
}
