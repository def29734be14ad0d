/*
 * Binds activities (Activity2) to rows with a title, a start–end time range, a cover image and a
 * status badge. The title puts the description in front of the name when a description exists. The
 * badge is picked from the current status string, with a default so every row gets one.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.pm.R;

import app.shop.model.Activity2;
import app.base.BaseRecyclerAdapter;
import app.shop.image.ImageLoader;
import com.hjq.base.BaseAdapter;
import androidx.annotation.NonNull;

public final class TreasureAdapter extends BaseRecyclerAdapter<Activity2> {


    public TreasureAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TreasureAdapter.TreasureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TreasureViewHolder();
    }

    final class TreasureViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView nameView;
        private final ImageView imageView, limitedTypeView;
        private final TextView timeView;

        TreasureViewHolder() {
            super(R.layout.item_treasure);
            nameView = findViewById(R.id.tv_auction_name);
            timeView = findViewById(R.id.tv_auction_time);
            imageView = findViewById(R.id.img_auction);
            limitedTypeView = findViewById(R.id.img_limited_type);

        }


        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            Activity2 item = getItem(position);

            // With a description the title reads "description.name", so "A" and "B" give "A.B".
            // Without one, only the name is shown.
            if (!TextUtils.isEmpty(item.getDescription())) {
                nameView.setText(item.getDescription() + "." + item.getName());
            } else {
                nameView.setText(item.getName());
            }


            // The start and end values are joined with "-" exactly as given, with no date
            // formatting.
            timeView.setText(item.getStartTime() + "-" + item.getEndTime());

            ImageLoader.load(TreasureAdapter.this.getContext(), item.getImageUrl(), imageView);


            // Statuses "1" and "2" pick their own badges. Any other value gets the not-started
            // badge, so every bind sets an image and a recycled row never keeps an old badge.
            switch (item.getCurrentStatus()) {
                case "1":
                    limitedTypeView.setImageResource(R.drawable.bidding_start_ic2);
                    break;
                case "2":
                    limitedTypeView.setImageResource(R.drawable.bidding_end_ic);
                    break;
                default:
                    limitedTypeView.setImageResource(R.drawable.bidding_not_started_ic);
                    break;
            }

        }
    }
}
