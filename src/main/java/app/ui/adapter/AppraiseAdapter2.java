/*
 * Lists goods to be evaluated, one row per goods item, where the user rates the item, types an
 * evaluation and manages a grid of images. The rating and the text are written straight into the
 * bound goods item, so the adapter's own items carry the results. Each bind builds a new
 * ImageAdapter for the row's grid. Taps and delete taps in that grid go to the listener set with
 * setOnImageListener, tagged with the row position and the item's id.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.pm.R;
import com.hjq.widget.view.SimpleRatingBar;

import app.base.BaseRecyclerAdapter;
import app.shop.image.ImageLoader;
import app.shop.model.Evaluation2;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 评价列表适配器
 */
public final class AppraiseAdapter2 extends BaseRecyclerAdapter<Evaluation2.EvaluationGoods> {
    public OnAppraiseListener callback;
    /**
     * Receives image taps and deletes from every row. While it is null, those taps are dropped.
     */
    public OnAppraiseListener imageListener;

    public AppraiseAdapter2(Context context,OnAppraiseListener callback) {
        super(context);
        this.callback = callback;
    }

    public interface OnAppraiseListener {
        void onImageClick(int keyType, String evaluationId,int imagePosition,int totalImage,String image);
        void onImageDelete(int keyType, String evaluationId,int imagePosition);
    }

    public void setOnImageListener(OnAppraiseListener listener){
        imageListener = listener;
    }


    @NonNull
    @Override
    public AppraiseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppraiseViewHolder();
    }

    /**
     * Row holder built from item_appraise. textWatcher remembers the watcher this holder added
     * last, so the next bind can remove it.
     */
    public final class AppraiseViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public ImageAdapter imageAdapter;
        private TextWatcher textWatcher;
        public final TextView titleView;
        public final ImageView orderImage;
        public final TextView appraiseEdit;
        public final SimpleRatingBar ratingBar;
        public final RecyclerView recyclerView;

        public AppraiseViewHolder() {
            super(R.layout.item_appraise);
            titleView       = findViewById(R.id.tv_order_title);
            recyclerView        = findViewById(R.id.recyclerview);
            orderImage      = findViewById(R.id.img_order);
            appraiseEdit    = findViewById(R.id.ed_appraise);
            ratingBar       = findViewById(R.id.rb_appraise);
        }

        @Override
        public void onBindView(int position) {
            Evaluation2.EvaluationGoods item = AppraiseAdapter2.this.getItem(position);
            titleView.setText(item.getGoodsName());
            ImageLoader.load(AppraiseAdapter2.this.getContext(),item.getGoodsImageUrl(),orderImage);

            // The star rating is rounded up and stored as text. Math.ceil returns a double, so a
            // rating of 3.5 is stored as "4.0" and 3.0 as "3.0".
            ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) ->
                    item.setScore("" + Math.ceil(rating)));

            // A new three-column grid manager and image adapter are made on every bind, so no grid
            // state carries over from the item this holder showed before.
            GridLayoutManager manager = new GridLayoutManager(AppraiseAdapter2.this.getContext(), 3,
                    GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            recyclerView.setHasFixedSize(true);

            imageAdapter = new ImageAdapter(AppraiseAdapter2.this.getContext());
            recyclerView.setAdapter(imageAdapter);

            // With no images, the new adapter keeps its own empty list and shows only the add
            // cell.
            if (item.getImgUrList() != null && item.getImgUrList().size() > 0) {
                imageAdapter.setImages(item.getImgUrList());
            }
            // The camera icon replaces the image adapter's default placeholder for the add cell
            // and for empty paths. The grid reads it when its cells bind, so setting it after
            // setImages still takes effect.
            imageAdapter.setPlaceholder(R.drawable.icon_camera);

            imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int imagePosition, String path) {
                    if (imageListener != null) {
                        // position is the outer row; imagePosition is the cell inside the grid. The
                        // total count includes the add cell when fewer than nine images are shown.
                        imageListener.onImageClick(position,item.getId(),imagePosition,imageAdapter.getItemCount(),path);
                    }
                }
            });

            // Deletes are only reported. This code does not change the item's image list.
            imageAdapter.setOnItemDelClickListener(new ImageAdapter.OnItemDelClickListener() {
                @Override
                public void onItemDelete(View view, int imagePosition) {
                    if (imageListener != null) {
                        imageListener.onImageDelete(position,item.getId(),imagePosition);
                    }
                }
            });

            // The watcher of an earlier bind is removed before the box shows this item's text, so
            // typing writes only into the item the row shows now.
            appraiseEdit.removeTextChangedListener(textWatcher);
            appraiseEdit.setText(item.getEvaluate());
            // A new watcher per bind captures this row's item.
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty text is written too, so clearing the box clears the evaluation.
                    item.setEvaluate(editable.toString());
                }
            };
            // The watcher is added only after setText, so putting the stored evaluation into the
            // box is not written back as an edit.
            appraiseEdit.addTextChangedListener(textWatcher);

        }
    }

}
