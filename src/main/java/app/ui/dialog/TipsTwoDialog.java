package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorlero.pm.R;

import app.aop.SingleClick;
import d.m.b.f_2;

public class TipsTwoDialog {

    public TipsTwoDialog() {
    }

    /**
     * Title, content and two-button confirmation dialog; both buttons dismiss it before the
     * callback runs.
     */
    public static final class TwoTipsDialogBuilder extends f_2.b_2<TipsTwoDialog.TwoTipsDialogBuilder> {
        public final TextView titleView;
        public final TextView contentView;
        public final TextView cancelView;
        public final TextView confirmView;
        public TipsTwoDialog.TipsListener listener;

        public TwoTipsDialogBuilder(Context context) {
            super(context);
            d(R.layout.dialog_two_tips);
            // Applies the Z style constant from c_2 to this dialog.
            c(d.m.b.m.c_2.Z);
            this.titleView = (TextView)this.findViewById(R.id.tv_title);
            this.contentView = (TextView)this.findViewById(R.id.tv_content);
            this.cancelView = (TextView)this.findViewById(R.id.bt_cancel);
            this.confirmView = (TextView)this.findViewById(R.id.bt_confirm);
            // Only the two buttons are registered; taps on the title or content do nothing.
            this.a(new View[]{this.cancelView, this.confirmView});
        }

        public TwoTipsDialogBuilder setTitle(CharSequence text) {
            this.titleView.setText(text);
            return this;
        }

        public TwoTipsDialogBuilder setTitleRes(@b.b.t0 int id) {
            return this.setTitle(this.f(id));
        }

        public TwoTipsDialogBuilder setContent(CharSequence text) {
            this.contentView.setText(text);
            return this;
        }

        public TwoTipsDialogBuilder setContentRes(@b.b.t0 int id) {
            return this.setContent(this.f(id));
        }

        /**
         * Expects a resolved color value, not a resource id.
         */
        public TwoTipsDialogBuilder setContentColor(int color) {
            this.contentView.setTextColor(color);
            return this;
        }

        public TwoTipsDialogBuilder setCancelText(CharSequence text) {
            this.cancelView.setText(text);
            return this;
        }

        public TwoTipsDialogBuilder setCancelTextRes(@b.b.t0 int id) {
            return this.setCancelText(this.f(id));
        }

        public TwoTipsDialogBuilder setConfirmText(CharSequence text) {
            this.confirmView.setText(text);
            return this;
        }

        public TwoTipsDialogBuilder setConfirmTextRes(@b.b.t0 int id) {
            return this.setConfirmText(this.f(id));
        }

        public TwoTipsDialogBuilder setListener(TipsTwoDialog.TipsListener listener) {
            this.listener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // Dismissal happens whether or not a listener is set, so a tap always closes the
            // dialog.
            if (v == this.confirmView) {
                this.e();
                if (this.listener != null) {
                    this.listener.onConfirm(this.g());
                }
            } else if (v == this.cancelView) {
                this.e();
                if (this.listener != null) {
                    this.listener.onCancel(this.g());
                }
            }

        }
    }

    public interface TipsListener {
        void onConfirm(f_2 dialog);

        void onCancel(f_2 dialog);
    }

}
