package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlero.pm.R;

import app.aop.SingleClick;
import app.shop.image.ImageLoader;
import app.util.UserPrefs;
import d.e.a.r.p.j_2;
import d.e.a.v.i_2;
import d.e.a.v.m.e_2;
import d.m.b.f_2;

/**
 * 生日提醒弹窗
 */
public class BirthdayDialog {


    /**
     * Builder for the birthday reminder dialog. The OK button is the only view registered for
     * clicks, so onClick reacts to it alone.
     */
    public static final class Builder
            extends f_2.b_2<Builder> {

        private final ImageView headView;
        private final TextView okView;
        private final RelativeLayout container;
        private OnBirthdayListener listener;

        public Builder(Context context, String bgUrl) {
            super(context);

            d(R.layout.dialog_birthday);
            c(d.m.b.m.c_2.Z);

            headView = findViewById(R.id.img_birthday_head);
            okView = findViewById(R.id.tv_birthday_ok);
            container = findViewById(R.id.rl_birthday);
            a(okView);

            ImageLoader.load(getContext(), UserPrefs.getAvatar(), headView);
            // The background image is fetched asynchronously. Until it arrives the container keeps
            // its layout background, and it keeps that background if the load never succeeds.
            d.e.a.c_2.e(getContext()).a(bgUrl).a(new i_2()
                    .a(j_2.b)
            ).b(new e_2<Drawable>() {
                @Override
                public void a(@b.b.i0 Drawable resource, @b.b.j0 d.e.a.v.n.f_2<? super Drawable> transition) {
                    // Runs only after a successful load, and it may run after the dialog has
                    // already been closed.
                    container.setBackground(resource);
                }

                @Override
                public void d(@b.b.j0 Drawable placeholder) {
                }
            });
        }

        public Builder setListener(OnBirthdayListener listener) {
            this.listener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the listener is called, so the callback receives a
            // dialog that is already closing.
            if (v == okView) {
                e();
                if (listener != null) {
                    listener.onConfirm(g());
                }
            }
        }
    }


    public interface OnBirthdayListener {

        /**
         * 点击确定回调
         */
        void onConfirm(f_2 dialog);

        /**
         * Has an empty default body, and this builder never calls it, so implementers can ignore
         * it.
         */
        default void onCancel(f_2 dialog) {
        }
    }
}
