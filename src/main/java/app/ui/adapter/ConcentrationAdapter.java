/*
 * Shows GroupBuy images in item_concentration rows, with a leading divider view only on the first
 * row and a trailing divider view only on the last, so only the two ends of the list get the extra
 * dividers.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlero.pm.R;

import app.shop.model.GroupBuy;

import app.base.BaseRecyclerAdapter;
import app.shop.image.ImageLoader;
import androidx.annotation.NonNull;

public final class ConcentrationAdapter extends BaseRecyclerAdapter<GroupBuy> {

    public ConcentrationAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ConcentrationAdapter.ConcentrationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConcentrationAdapter.ConcentrationHolder();
    }
    public final class ConcentrationHolder extends ViewHolder {

        public final ImageView imageView = findViewById(R.id.img_concentration);
        public final View firstDivider = findViewById(R.id.view_goods1);
        public final View lastDivider = findViewById(R.id.view_goods2);

        public ConcentrationHolder() {
            super(R.layout.item_concentration);
        }

        @Override
        public void onBindView(int position) {
            GroupBuy item = getItem(position);
            ImageLoader.load(getContext(), item.getImageUrl(), imageView);
            // Both branches set visibility because holders are recycled; a holder first bound at
            // position 0 and later reused would otherwise keep its leading divider.
            if(position == 0){
                firstDivider.setVisibility(View.VISIBLE);
            }else{
                firstDivider.setVisibility(View.GONE);
            }
            // With a single item, position 0 is also the last position, so both dividers show.
            if(position == getItemCount() - 1){
                lastDivider.setVisibility(View.VISIBLE);
            }else{
                lastDivider.setVisibility(View.GONE);
            }
        }
    }
}
