// Stand-in for WeSwipe (com.github.WangcWj:WeSwipe) WeSwipeProxyAdapter: notifications that first close the open row.
package cn.we.swipe.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A rebound row would keep the slide of the row it showed before, so every change first closes
 * the open row, then tells the RecyclerView.
 */
public abstract class WeSwipeProxyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private WeSwipe weSwipe;

    public void setWeSwipe(WeSwipe weSwipe) {
        this.weSwipe = weSwipe;
    }

    private void closeOpenRow() {
        if (weSwipe != null) {
            weSwipe.close();
        }
    }

    public void proxyNotifyDataSetChanged() {
        closeOpenRow();
        notifyDataSetChanged();
    }

    public void proxyNotifyItemRemoved(int position) {
        closeOpenRow();
        notifyItemRemoved(position);
    }

    /** Rebinds the rows from positionStart to the end (their positions moved). */
    public void proxyNotifyItemRangeChanged(int positionStart) {
        closeOpenRow();
        if (positionStart < getItemCount()) {
            notifyItemRangeChanged(positionStart, getItemCount() - positionStart);
        }
    }

    public void proxyNotifyItemRangeInserted(int positionStart, int itemCount) {
        closeOpenRow();
        notifyItemRangeInserted(positionStart, itemCount);
    }
}
