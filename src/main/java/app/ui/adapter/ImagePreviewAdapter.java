/*
 * Shows a list of image URLs one per item in a zoomable PhotoView, loading each with Glide through
 * the holder's context.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;
import com.github.chrisbanes.photoview.PhotoView;

import app.base.BaseRecyclerAdapter;
import com.lorlero.pm.http.glide.GlideApp;

public final class ImagePreviewAdapter extends BaseRecyclerAdapter<String> {
    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreviewHolder();
    }

    public final class PreviewHolder extends ViewHolder {
        public final PhotoView photoView;

        public PreviewHolder() {
            super(R.layout.image_preview_item);
            // The cast requires image_preview_item's root view to be a PhotoView.
            photoView= (PhotoView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            String imgUrl=getItem(position);
            // Loading into the view lets Glide replace any earlier request made on a recycled
            // holder.
            GlideApp.with(getContext())
                    .load(imgUrl)
                    .into(photoView);
        }
    }
}
