/*
 * Lists membership equities, each with a name and a label image that shows whether the equity is
 * open. ImageLoader receives the open logo when getOpen() equals 1 and the closed logo for any
 * other value.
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
import app.shop.model.MemberLevel;

/**
 *    desc   : VIP权益适配器
 */
public final class VipAdapter extends BaseRecyclerAdapter<MemberLevel.Equity> {
    public VipAdapter(Context context) {
        super(context);
    }


    @NonNull
    @Override
    public VipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipHolder();
    }

    public final class VipHolder extends ViewHolder   {

        public final ImageView labelImage;
        public final TextView nameText;

        public VipHolder() {
            super(R.layout.item_vip);
            labelImage = findViewById(R.id.img_label);
            nameText = findViewById(R.id.tv_vip_name);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            MemberLevel.Equity equity = getItem(position);
            // For example, a getOpen() of 0 or 2 picks the closed logo. The image is chosen on
            // every bind, so a recycled row always follows the equity bound now.
            ImageLoader.load(getContext(),equity.getOpen()==1?equity.getOpenLogoImage():equity.getCloseLogoImage(),labelImage);
            nameText.setText(equity.getEquityName());
        }
    }
}
