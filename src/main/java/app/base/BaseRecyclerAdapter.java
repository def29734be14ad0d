/*
 * Keeps an adapter's items in one list and pairs each change to that list with the matching
 * RecyclerView notification. Replacing or clearing the data redraws everything, appending reports
 * an inserted range, and set or remove reports a single position.
 */
package app.base;

import android.content.Context;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有一组数据，增删改后刷新列表
 */
public abstract class BaseRecyclerAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private List<T> mDataSet = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return mDataSet.size();
    }

    public List<T> getData() {
        // Returns the live list, not a copy. Edits made through it send no notification.
        return mDataSet;
    }

    public void setData(List<T> data) {
        // Copies the argument, so later changes to the caller's list do not reach the adapter. A
        // null argument gives an empty list.
        mDataSet = data == null ? new ArrayList<>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = mDataSet.size();
        mDataSet.addAll(data);
        // The range starts at the old size: with 10 items and 5 added, positions 10 to 14 are
        // reported as inserted.
        notifyItemRangeInserted(start, data.size());
    }

    public void clearData() {
        mDataSet.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        clearData();
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }

    public void setItem(int position, T item) {
        mDataSet.set(position, item);
        notifyItemChanged(position);
    }

    public void removeItem(int position) {
        mDataSet.remove(position);
        notifyItemRemoved(position);
    }
}
