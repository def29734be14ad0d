/*
 * Produces ten copies of the copy_item layout regardless of data: getItemCount is fixed at 10 and
 * binding sets nothing, so each row shows the layout as inflated.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import com.hjq.base.BaseAdapter;
import androidx.annotation.NonNull;

public final class CopyAdapter extends BaseRecyclerAdapter<String> {
    public CopyAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CopyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CopyHolder();
    }

    @Override
    public int getItemCount() {
        // The adapter's data list is never consulted, so the row count stays 10 even when it is
        // empty.
        return 10;
    }

    public final class CopyHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public CopyHolder() {
            super(R.layout.copy_item);
        }

        @Override
        public void onBindView(int position) {

        }
    }
}
