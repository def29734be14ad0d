/*
 * Shows a non-cancelable notice whose body is HTML rendered by RichText, with an acknowledge
 * button that a countdown can lock and a checkbox that decides which time is saved. The
 * constructor wires the views, schedules HTML loading 100 ms later and attaches a one-shot layout
 * listener whose posted run caps the content area at three quarters of the screen height.
 * Countdown ticks re-post themselves every second, and onDismiss removes pending ticks and
 * releases the RichText loader.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.lorlero.pm.R;

import com.blankj.utilcode.util.TimeUtils;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.base.action.HandlerAction;
import com.zzhoujay.richtext.RichText;

import app.util.UserPrefs;

public final class NoticeDialogs {

    public static final class NoticeDialog extends BaseDialog.Builder<NoticeDialog>
            implements android.view.View.OnLayoutChangeListener, Runnable, BaseDialog.OnDismissListener {

        public final RelativeLayout contentLayout;
        public final CheckBox agreeCheck;
        public final TextView titleText;
        public final TextView contentText;
        public final TextView affirmButton;

        public RichText loader;
        /**
         * Seconds left on the button; startCountdown overwrites it and countdownTask decrements it
         * once per tick.
         */
        public int countdownSeconds = 5;

        public final Runnable countdownTask = new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                countdownSeconds--;

                // Example with startCountdown(3): ticks show 2S, 1S and 0S one second apart; at 0
                // the label is replaced and the button enabled, and one more tick takes the count
                // to -1 and stops re-posting. A start value of 0 or less never re-enables the
                // button.
                if (countdownSeconds >= 0) {
                    affirmButton.setText("我知道了(" + countdownSeconds + "S)");
                    postDelayed(this, 1000);
                }

                if (countdownSeconds == 0) {
                    affirmButton.setText("我知道了");
                    affirmButton.setEnabled(true);
                }
            }
        };

        public NoticeDialog(Context context, String url) {
            super(context);
            setContentView(R.layout.dialog_notice);
            setAnimStyle(AnimAction.ANIM_SCALE);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            affirmButton = findViewById(R.id.tv_notice_affirm);
            agreeCheck = findViewById(R.id.iv_notice_check);
            contentText = findViewById(R.id.text);
            titleText = findViewById(R.id.tv_notice_title);
            contentLayout = findViewById(R.id.rl_notice);
            setOnClickListener(new int[] { R.id.tv_notice_affirm });

            // Null or empty content skips loading; otherwise RichText parses the string as HTML
            // into contentText after 100 ms, and the returned instance is kept so it can be
            // cleared.
            if (!TextUtils.isEmpty(url)) {
                postDelayed(() -> {
                    loader = RichText.fromHtml(url).into(contentText);
                }, 100);
            }

            contentLayout.addOnLayoutChangeListener(this);
        }

        private int getScreenHeight() {
            WindowManager wm = getSystemService(WindowManager.class);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        }

        public NoticeDialog startCountdown(int seconds) {
            countdownSeconds = seconds;
            // The button is disabled and the first tick runs at once, so the first label shown is
            // seconds minus one.
            affirmButton.setEnabled(false);
            HandlerAction.HANDLER.postDelayed(countdownTask, 0L);
            return this;
        }

        public NoticeDialog setTitleRes(@StringRes int id) {
            return setTitle(getString(id));
        }

        public NoticeDialog setTitle(CharSequence text) {
            titleText.setText(text);
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_notice_affirm) {
                dismiss();
                // Checked saves the current time in milliseconds, unchecked saves 0; either way
                // the dialog has already been dismissed.
                if (agreeCheck.isChecked()) {
                    UserPrefs.setNoticeTime(TimeUtils.getNowMills());
                } else {
                    UserPrefs.setNoticeTime(0);
                }
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Removing the listener first makes the height check run once, after the first layout,
            // and not again after each relayout that run's own setLayoutParams can cause.
            contentLayout.removeOnLayoutChangeListener(this);
            postDelayed(this, 100);
        }

        @Override
        public void run() {
            ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();

            // Division happens before multiplying: a 1920 px screen gives 480 * 3 = 1440 px, and
            // 2001 px gives 500 * 3 = 1500.
            final int maxHeight = (getScreenHeight() / 4) * 3;
            if (contentLayout.getHeight() > maxHeight) {
                if (lp.height != maxHeight) {
                    lp.height = maxHeight;
                    contentLayout.setLayoutParams(lp);
                }
            } else {
                // Resetting only on change avoids a needless relayout.
                if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    contentLayout.setLayoutParams(lp);
                }
            }
        }

        @Override
        public void onDismiss(BaseDialog dialog) {
            // getDialog can be null, so pending countdown ticks are removed only when a dialog
            // exists; the loader is cleared and nulled so a second call does nothing to it.
            if (getDialog() != null) {
                getDialog().removeCallbacks(countdownTask);
            }

            if (loader != null) {
                loader.clear();
                loader = null;
            }
        }
    }
}
