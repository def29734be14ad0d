/*
 * Shows image paths in a three-column grid, each with a check box that shows whether the path is
 * in the caller's selected list. The adapter keeps the caller's list reference and never changes
 * the list itself, so changes the caller makes appear the next time a row is bound.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import com.lorlero.pm.http.glide.GlideApp;

import java.util.List;

public final class ImageSelectAdapter extends BaseRecyclerAdapter<String> {

    public final List<String> selected ;


    public ImageSelectAdapter(Context context , List<String> selected) {
        super(context);
        this.selected=selected;
    }


    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, 3);
    }

    @NonNull
    @Override
    public ImageSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageSelectHolder();
    }

    public final class ImageSelectHolder extends ViewHolder   {

        public final ImageView image;
        public final CheckBox checkBox;

        public ImageSelectHolder() {
            super(R.layout.image_select_item);
            image = findViewById(R.id.iv_image_select_image);
            checkBox = findViewById(R.id.iv_image_select_check);
        }

        @Override
        public void onBindView(int position) {
            String  s = getItem(position);
            // asBitmap decodes a still image, so animated images show as a single frame.
            GlideApp.with(getContext())
                    .asBitmap()
                    .load(s)
                    .into(image);
            // contains compares with equals, so an equal path string matches even if it is a
            // different object. The check state is set on every bind, so a recycled row never
            // keeps an old tick.
            checkBox.setChecked(selected.contains(s));
        }
    }
}
