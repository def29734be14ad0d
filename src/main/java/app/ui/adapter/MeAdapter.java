/*
 * Binds menu items, each an icon resource and a name, into rows built from item_me.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import app.shop.model.MenuItem;

public final class MeAdapter extends BaseRecyclerAdapter<MenuItem> {

    public MeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MeViewHolder();
    }

    public final class MeViewHolder extends ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;

        public MeViewHolder() {
            super(R.layout.item_me);
            iconView = findViewById(R.id.img_label);
            nameView = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindView(int position) {
            MenuItem item = MeAdapter.this.getItem(position);
            // The item's image is a drawable resource id. It is set as the icon view's background,
            // not its image source, so it fills the view's bounds like any background.
            iconView.setBackgroundResource(item.getImage());
            nameView.setText(item.getName());
        }

    }

}
