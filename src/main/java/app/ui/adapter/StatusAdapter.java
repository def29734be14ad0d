/*
 * Shows a list of plain strings, one per status_item row, putting each string into the row's text
 * view unchanged.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import com.hjq.base.BaseAdapter;
import androidx.annotation.NonNull;

public final class StatusAdapter extends BaseRecyclerAdapter<String> {

    public StatusAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatusViewHolder();
    }

    public final class StatusViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Looked up once per holder; the field initializer runs after the super constructor has
         * set up status_item.
         */
        public final TextView textView = (TextView) findViewById(R.id.tv_status_text);


        public StatusViewHolder() {
            super(R.layout.status_item);
        }

        @Override
        public void onBindView(int position) {
            // Nothing else is set, so the text is the only state that changes from row to row.
            textView.setText(getItem(position));
        }
    }
}
