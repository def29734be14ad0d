/*
 * Shows a scale-animated dialog with the user's stored avatar over a background image loaded from
 * the given URL, plus an OK control. The constructor inflates the layout, finds the views and
 * starts both image loads, so either image may appear after the dialog is already visible.
 * Clicking OK closes the dialog first and then tells the optional listener, passing the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlero.pm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.lorlero.pm.aop.SingleClick;

import app.shop.image.ImageLoader;
import app.util.UserPrefs;

/**
 * 生日提醒弹窗
 */
public class BirthdayDialog {


    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final ImageView headView;
        private final TextView okView;
        private final RelativeLayout container;
        /**
         * Optional; when it is null, OK only dismisses the dialog.
         */
        private OnBirthdayListener listener;

        public Builder(Context context, String bgUrl) {
            super(context);

            // The layout must be set before the findViewById calls, because all three views come
            // from it.
            setContentView(R.layout.dialog_birthday);
            setAnimStyle(AnimAction.ANIM_SCALE);

            headView = findViewById(R.id.img_birthday_head);
            okView = findViewById(R.id.tv_birthday_ok);
            container = findViewById(R.id.rl_birthday);
            // Registers OK so its clicks reach onClick below.
            setOnClickListener(okView);

            ImageLoader.load(getContext(), UserPrefs.getAvatar(), headView);
            // The background is not kept in Glide's disk cache. The loaded drawable goes onto the
            // layout's background through a custom target rather than into an ImageView.
            Glide.with(getContext()).load(bgUrl).apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            ).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    container.setBackground(resource);
                }

                // Left empty, so the background that was set stays in place when Glide clears the
                // request.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }

        /**
         * Returns this so the setter can be chained with other builder calls.
         */
        public Builder setListener(OnBirthdayListener listener) {
            this.listener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == okView) {
                // Dismissal comes before the callback, so the listener receives a dialog that is
                // already closing.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(getDialog());
                }
            }
        }
    }


    public interface OnBirthdayListener {

        /**
         * 点击确定回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * A no-op by default; this builder's onClick only ever calls onConfirm.
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
