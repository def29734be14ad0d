/*
 * Binds article items into rows of title, time and image. Each row holder is built from
 * item_article and reads its item from the base adapter by position.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import app.shop.image.ImageLoader;
import app.shop.model.ArticleInfo;

/**
 *    desc   : 资讯
 */
public final class ArticleAdapter extends BaseRecyclerAdapter<ArticleInfo> {
    public ArticleAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArticleViewHolder();
    }

    /**
     * Finds its three views once in the constructor. Each bind sets both texts and loads the image
     * again, so a reused row is fully overwritten.
     */
    public final class ArticleViewHolder extends ViewHolder {

        public final TextView nameView;
        public final TextView timeView;
        public final ImageView imageView;

        public ArticleViewHolder() {
            super(R.layout.item_article);
            nameView    = findViewById(R.id.tv_article_name);
            timeView    = findViewById(R.id.tv_article_time);
            imageView   = findViewById(R.id.img_article);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            // The title and time strings are shown exactly as the item gives them, with no
            // formatting.
            ArticleInfo item = ArticleAdapter.this.getItem(position);
            nameView.setText(item.getTitle());
            timeView.setText(item.getTime());
            ImageLoader.load(ArticleAdapter.this.getContext(),item.getImageUrl(),imageView);
        }
    }
}
