/*
 * Supplies the cells of a review's photo grid. Each item is one image URL, loaded with Glide into
 * the cell's ImageView. The adapter has no click handling of its own; taps reach whatever item
 * click listener the parent row sets on it.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import com.hjq.base.BaseAdapter;
import com.lorlero.pm.http.glide.GlideApp;
import androidx.annotation.NonNull;

public final class AppraiseImageAdapter extends BaseRecyclerAdapter<String> {

    public AppraiseImageAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AppraiseImageAdapter.AppraiseImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppraiseImageViewHolder();
    }

    final class AppraiseImageViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder  {
        private final ImageView imageView;


        AppraiseImageViewHolder() {
            super(R.layout.item_goods_appraise_child);
            imageView = findViewById(R.id.img_appraise);

        }

        @Override
        public void onBindView(int position) {
            String url = getItem(position);
            // Glide is bound to the adapter's context. Loading into the same ImageView replaces
            // any request a recycled cell started earlier.
            GlideApp.with(AppraiseImageAdapter.this.getContext()).load(url).into(imageView);
        }
    }
}
