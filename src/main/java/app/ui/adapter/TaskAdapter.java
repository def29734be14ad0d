/*
 * Lists SpecGroup task groups; each row shows the group name, a note on how its values combine,
 * and a nested RecyclerView of the values through a fresh TaskAdapter2. The note appears only when
 * a group has more than one value, and key 2 reads simultaneousModeAlt while every other key reads
 * simultaneousMode. Both flags are read at bind time.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.pm.R;

import app.shop.model.SpecGroup;

import app.base.BaseRecyclerAdapter;
import com.hjq.base.BaseAdapter;
import androidx.annotation.NonNull;

/**
 * 任务项适配器
 */
public final class TaskAdapter extends BaseRecyclerAdapter<SpecGroup> {

    //key 不为 2 时是否显示同时满足
    public boolean simultaneousMode = false;
    //key 为 2 时是否显示同时满足
    public boolean simultaneousModeAlt = false;

    public TaskAdapter(Context context) {
        super(context);
    }

    /**
     * 设置是否显示同时满足
     */
    public void setModes(boolean simultaneousMode, boolean simultaneousModeAlt) {
        // Only stores the flags and triggers no refresh, so rows bound earlier keep their note
        // until they are bound again.
        this.simultaneousMode = simultaneousMode;
        this.simultaneousModeAlt = simultaneousModeAlt;
    }

    @NonNull
    @Override
    public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskHolder();
    }

    public final class TaskHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public final TextView titleView = findViewById(R.id.tv_task_title);
        public final TextView typeView = findViewById(R.id.tv_task_type);
        public final RecyclerView childList = findViewById(R.id.recycle_task_child);

        public TaskAdapter2 childAdapter;

        public TaskHolder() {
            super(R.layout.item_task);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindView(int position) {
            SpecGroup item = getItem(position);

            titleView.setText(item.getName());
            //多于一项时显示 (同时满足) 或 (方式x选一)
            if(item.getValueList().getValue().size() > 1){
                typeView.setVisibility(View.VISIBLE);
                // For example, three values with the matching flag false show (方式三选一); with the
                // flag true they show (同时满足).
                if (item.getKey() == 2) {
                    if(TaskAdapter.this.simultaneousModeAlt){
                        typeView.setText("(同时满足)");
                    } else {
                        typeView.setText("(方式" + toChineseNumber(item.getValueList().getValue().size()) + "选一)");
                    }
                } else {
                    if(TaskAdapter.this.simultaneousMode){
                        typeView.setText("(同时满足)");
                    } else {
                        typeView.setText("(方式" + toChineseNumber(item.getValueList().getValue().size()) + "选一)");
                    }
                }
            }else{
                typeView.setVisibility(View.GONE);
            }
            // A new child adapter is built on every bind and is given the value count as well as
            // the list itself.
            childAdapter = new TaskAdapter2(getContext(), item.getValueList().getValue().size());
            childList.setAdapter(childAdapter);
            childAdapter.setData(item.getValueList().getValue());
        }
    }

    /**
     * Spells a positive count in Chinese digits from the highest place down, appending each
     * nonzero digit with its place unit. Examples: 3 gives 三, 12 gives 一十二, and 105 gives 一百五,
     * because zero digits and their units are dropped.
     */
    public static String toChineseNumber(int count) {

        String chineseNumber = "";

        String[] num = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};

        String[] unit = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千", "万亿"};

        char[] val = String.valueOf(count).toCharArray();

        int len = val.length;

        for(int i = 0; i < len; i++){

            int n = val[i] - '0';

            boolean isZero = n == 0;

            // The unit is indexed by place counted from the right, so the first digit of a
            // three-digit number takes unit[2], which is 百.
            String unitName = unit[(len - 1) - i];

            //为 0 的位不输出
            if (!isZero) {
                chineseNumber += num[n - 1] + unitName;
            }

        }

        return  chineseNumber;
    }
}
