/*
 * Lists task groups (SpecType). Each row shows an optional group title and a nested list of that
 * group's tasks, bound with a new TaskChildAdapter on every bind. The span count given at
 * construction only decides whether group titles are shown.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import app.shop.model.SpecType;
import app.base.BaseRecyclerAdapter;
import com.hjq.base.BaseAdapter;

public final class TaskAdapter2 extends BaseRecyclerAdapter<SpecType> {

    /**
     * A value above 1 shows each group's title with a trailing colon; 1 or less removes the title
     * with GONE.
     */
    private int spanCount;


    public TaskAdapter2(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    @NonNull
    @Override
    public TaskAdapter2.TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskViewHolder();
    }

    final class TaskViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView titleView;
        private final RecyclerView recyclerView;
        private TaskChildAdapter childAdapter;


        TaskViewHolder() {
            super(R.layout.item_task_child);
            titleView = findViewById(R.id.tv_upgrade_way);
            recyclerView = findViewById(R.id.recycle_task_child_child);


        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {

            SpecType item = getItem(position);

            if (spanCount > 1) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(item.getTypeName() + "：");
            } else {
                titleView.setVisibility(View.GONE);
            }


            // A new child adapter is attached before the data check. A group with a null or empty
            // task list therefore shows an empty nested list rather than a recycled row's earlier
            // tasks.
            childAdapter = new TaskChildAdapter(TaskAdapter2.this.getContext());
            recyclerView.setAdapter(childAdapter);

            if (item.getValueListChild() != null && item.getValueListChild().size() > 0) {
                childAdapter.setData(item.getValueListChild());
            }


        }
    }
}
