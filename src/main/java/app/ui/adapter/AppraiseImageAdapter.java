package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import app.shop.image.ImageRequestManager;
import lib.base.BaseAdapter;

/**
 * Grid of review photo URLs, one image view per item.
 */
public final class AppraiseImageAdapter extends BaseRecyclerAdapter<String> {

    public AppraiseImageAdapter(Context context) {
        super(context);
    }

    @b.b.i0
    @Override
    public AppraiseImageAdapter.AppraiseImageViewHolder onCreateViewHolder(@b.b.i0 ViewGroup parent, int viewType) {
        return new AppraiseImageViewHolder();
    }

    final class AppraiseImageViewHolder extends lib.base.BaseAdapter<BaseAdapter<?>.BaseHolder>.BaseHolder  {
        private final ImageView imageView;


        AppraiseImageViewHolder() {
            super(R.layout.item_goods_appraise_child);
            imageView = findViewById(R.id.img_appraise);

        }

        @Override
        public void onBindView(int position) {
            String url = getItem(position);
            // Loads the URL with the shared request manager bound to the adapter's context; no
            // placeholder is set here.
            ImageRequestManager.with(AppraiseImageAdapter.this.getContext()).load(url).into(imageView);
        }
    }
}
