/*
 * Binds product reviews to list rows. Each row shows the reviewer's avatar and nickname, the
 * review text and date, the chosen specification, a read-only five-point rating and a three-column
 * grid of the review's photos. The photo grid is a nested RecyclerView. Each bind that has photos
 * feeds it a new AppraiseImageAdapter, built from a comma-separated URL string. The row holder
 * registers itself as that nested adapter's click listener, so tapping a photo opens the image
 * preview with the whole photo list and the tapped index.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.pm.R;
import com.lorlero.pm.ui.activity.ImagePreviewActivity;
import com.hjq.widget.view.SimpleRatingBar;

import app.shop.model.Evaluation;
import app.base.BaseRecyclerAdapter;
import app.shop.image.ImageLoader;
import com.hjq.base.BaseAdapter;
import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

public final class AppraiseAdapter extends BaseRecyclerAdapter<Evaluation> {

    public AppraiseAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AppraiseAdapter.AppraiseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Parent and viewType are not used, so every row is built from the same review layout.
        return new AppraiseViewHolder();
    }

    /**
     * Views are looked up once in the constructor and reused on every bind. imageAdapter is
     * replaced on each bind that has photos, so onItemClick always reads the adapter currently
     * attached to this row's grid.
     */
    final class AppraiseViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder implements BaseAdapter.OnItemClickListener {
        private final TextView nameView;
        private final TextView contentView;
        private final TextView timeView;
        private final SimpleRatingBar ratingBar;
        private final RecyclerView recyclerView;
        private final ImageView imageView;
        private final TextView specificationsView;

        private AppraiseImageAdapter imageAdapter;


        AppraiseViewHolder() {
            super(R.layout.item_goods_appraise);
            nameView = findViewById(R.id.tv_appraise_name);
            contentView = findViewById(R.id.tv_appraise_content);
            timeView = findViewById(R.id.tv_appraise_time);
            ratingBar = findViewById(R.id.rb_appraise);
            recyclerView = findViewById(R.id.recycle_appraise);
            imageView = findViewById(R.id.img_appraise);
            specificationsView = findViewById(R.id.tv_appraise_specifications);
        }

        @Override
        public void onBindView(int position) {

            // Disabled on each bind so the stars only display the score and cannot be changed by
            // touch.
            ratingBar.setEnabled(false);

            Evaluation item = getItem(position);

            contentView.setText(item.getEvaluate());

            // Times longer than 10 characters are cut to their first 10; an empty time clears the
            // view, so a reused row shows no earlier review's date.
            if (!TextUtils.isEmpty(item.getCreateTime())) {

                if (item.getCreateTime().length() > 10) {
                    timeView.setText(item.getCreateTime().substring(0, 10));
                } else {
                    timeView.setText(item.getCreateTime());
                }

            } else {
                timeView.setText("");
            }
            specificationsView.setText(item.getGoodsSpecsName());
            // The grade count is set before the grade, so the score is placed on a five-step
            // scale.
            ratingBar.setGradeCount(5);
            ratingBar.setGrade(item.getScore());
            ImageLoader.load(AppraiseAdapter.this.getContext(), item.getAvatar(), imageView);
            nameView.setText(item.getNickName());

            String imageUrl = item.getImageUrl();
            // Without photo URLs the grid's adapter is removed, so a recycled row shows no
            // earlier review's photos.
            if (!TextUtils.isEmpty(imageUrl)) {
                // For example, "a.jpg,b.jpg" gives two entries. String.split drops trailing empty
                // strings, so a trailing comma adds no entry, but an empty piece between two
                // commas is kept.
                String[] split = imageUrl.split(",");

                // Arrays.asList wraps the split array as a fixed-size list, which is then handed
                // to the new grid adapter.
                List<String> images = Arrays.asList(split);

                // Vertical scrolling is turned off so the photo grid does not scroll by itself
                // inside the outer review list.
                GridLayoutManager layoutManager = new GridLayoutManager(AppraiseAdapter.this.getContext(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                imageAdapter = new AppraiseImageAdapter(AppraiseAdapter.this.getContext());
                // The row holder itself receives photo taps; see onItemClick below.
                imageAdapter.setOnItemClickListener(this);

                // The adapter and the layout manager are both replaced on each bind before the
                // photo URLs are added.
                recyclerView.setAdapter(imageAdapter);
                recyclerView.setLayoutManager(layoutManager);

                imageAdapter.addData(images);
            } else {
                recyclerView.setAdapter(null);
            }

        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Only taps from this row's photo grid are handled. The preview receives the grid
            // adapter's full URL list and the tapped index, so tapping the second of three photos
            // passes index 1.
            if (recyclerView == this.recyclerView) {
                ImagePreviewActivity.start(getContext(), imageAdapter.getData(), position);
            }
        }
    }
}
