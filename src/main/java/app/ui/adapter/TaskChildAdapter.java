/*
 * Binds single tasks (SpecValueItem) to rows with a title, a progress bar, a progress amount with
 * its unit, and either a completed badge or an action button. Progress is the ratio of
 * getProgressValue to getValue, both parsed from strings. The button's label and target depend on
 * the task type. Types 5, 8 and 11 open the invite-friends screen. Type 3 opens a three-button
 * dialog leading to the treasure or mall tab. Types 1, 2, 4, 7, 9 and 10 open the treasure tab,
 * and any other type opens the mall tab.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.lorlero.pm.R;
import com.lorlero.pm.ui.activity.HomeActivity;
import com.lorlero.pm.ui.activity.user.InviteFriendsActivity;
import com.lorlero.pm.widget.CornerProgressBar;

import app.shop.model.SpecValueItem;
import app.ui.dialog.TipsThreeDialogs;
import app.ui.fragment.MallFragment;
import app.ui.fragment.TreasureFragment;
import app.util.MoneyUtils;
import app.util.PriceFormatter;
import app.base.BaseRecyclerAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

public final class TaskChildAdapter extends BaseRecyclerAdapter<SpecValueItem> {


    public TaskChildAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TaskChildAdapter.TaskChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskChildViewHolder();
    }

    final class TaskChildViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView titleView;
        private final CornerProgressBar progressBar;
        private final TextView scaleView;
        private final ImageView imageView;
        private final TextView okView;

        TaskChildViewHolder() {
            super(R.layout.item_task_child_child);
            titleView = findViewById(R.id.tv_task3_title);
            progressBar = findViewById(R.id.pb_task3_progress);
            scaleView = findViewById(R.id.tv_task3_scale);
            imageView = findViewById(R.id.img_task3_completed);
            okView = findViewById(R.id.tv_task3_ok);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            SpecValueItem item = getItem(position);

            titleView.setText(item.getTaskName());

            int percent = 0;
            long total;
            long progress = 0;
            // Both values are scaled by 1E06 and cast to long before dividing, keeping six decimal
            // places.
            try {
                total = (long) (Double.parseDouble(item.getValue()) * 1E06);
                progress = (long) (Double.parseDouble(item.getProgressValue()) * 1E06);

            } catch (Exception e) {
                // On a parse failure total becomes 1 so the division below cannot divide by zero;
                // progress stays 0 unless only the first parse succeeded.
                total = 1;
            }

            // The bar's maximum is 100, so the whole-number percent is used directly as its
            // progress.
            progressBar.setMax(100.0);//总进度
            // Whole percentage, e.g. progress 0.5 of total 2 gives 500000*100.0/2000000 = 25. The
            // division is in double, so a parsed total of zero gives a full bar once there is
            // progress (and 0 without).
            percent = (int) (progress * 100.0 / total);


            // Any positive progress shows at least 2, so a tiny share, such as 0.01 of 100
            // (percent 0), still shows a sliver. Zero progress shows an empty bar.
            if (progress > 0) {
                progressBar.setProgress(Math.max(percent, 2));
            } else {
                progressBar.setProgress(0.0);
            }

            LogUtils.d(("dddddddddddddd  total=" + total + "    pp= " + Math.max(percent, 2)));
            // For ten-thousand units (万元 or 万), a value of at least 1 is rounded and shown in 万元
            // with a leading 约 (about). Below 1 it is multiplied by 10000 and shown in 元, so 0.35
            // becomes 3500 before rounding and formatting.
            if (item.getUnit().equals("万元") || item.getUnit().equals("万")) {
                try {
                    double wan = Double.parseDouble(item.getProgressValue());

                    if (wan >= 1) {
                        scaleView.setText("约" + PriceFormatter.formatNumber(MoneyUtils.round(wan)) + "万元");
                    } else {
                        double yuan = Double.parseDouble(item.getProgressValue()) * 10000;
                        scaleView.setText( PriceFormatter.formatNumber(MoneyUtils.round(yuan))+         "元");

                    }

                } catch (Exception e) {
                    // A progress value that cannot be parsed is shown as the raw string followed
                    // by the unit.
                    scaleView.setText(item.getProgressValue() + item.getUnit());
                }
            } else {
                scaleView.setText(item.getProgressValue() + item.getUnit());
            }


            // Status 1 counts as done: the button turns INVISIBLE, keeping its space, and the
            // completed image is shown. Any other status shows the button and removes the image
            // with GONE.
            if (item.getTaskStatus() == 1) {
                okView.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.VISIBLE);
            } else {
                okView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            }

            int taskType = item.getTaskType();

            // Invite-type tasks read 去邀请 (go invite); all others read 去完成 (go complete).
            if ((taskType == 5 || taskType == 8 || taskType == 11)) {
                okView.setText("去邀请");
            } else {
                okView.setText("去完成");
            }


            // The listener captures this bind's taskType, so the button always acts on the type
            // last bound to the row.
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    switch (taskType) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 9:
                        case 10:
                            HomeActivity.start(getContext(), TreasureFragment.class);
                            break;
                        case 5:
                        case 8:
                        case 11:
                            InviteFriendsActivity.Companion.start(getContext());
                            break;
                        case 3:
                            // The dialog's cancel button (去夺宝) opens the treasure tab, and its
                            // confirm button (去商城) opens the mall tab.
                            TipsThreeDialogs.TipsThreeDialogBuilder threeDialogBuilder = new TipsThreeDialogs.TipsThreeDialogBuilder(getContext());
                            threeDialogBuilder.setTitleText("去做任务").setCancelText("去夺宝").setConfirmText("去商城").setListener(new TipsThreeDialogs.OnThreeButtonListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    HomeActivity.start(TaskChildAdapter.this.getContext(), TreasureFragment.class);
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    HomeActivity.start(TaskChildAdapter.this.getContext(), MallFragment.class);

                                }
                            }).show();
                            break;
                        default:
                            HomeActivity.start(getContext(), MallFragment.class);
                            break;
                    }
                }
            });


        }
    }
}
