/*
 * Pages through a list of drawable resource ids, each shown as the whole item view of guide_item.
 * Its holder extends BaseViewHolder and fills itself in bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;

public final class GuideAdapter extends BaseRecyclerAdapter<Integer> {
    public GuideAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public GuideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideHolder();
    }

    public final class GuideHolder extends BaseViewHolder   {
        public final ImageView image;

        public GuideHolder() {
            super(R.layout.guide_item);
            // The cast requires guide_item's root view to be an ImageView.
            image=(ImageView) getItemView();
        }

        @Override
        public void bind(int position) {
            image.setImageResource(getItem(position));
        }
    }
}
