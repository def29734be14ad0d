/*
 * Lists group-buy products with a name, an image, a discount price and a struck-through original
 * price. The mode chosen at construction sets how many lines the name may take in every row. Each
 * bind formats both prices through PriceFormatter and hands the image URL to ImageLoader.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import app.shop.image.ImageLoader;
import app.shop.model.GroupBuy;
import app.util.PriceFormatter;

/**
 *    desc   : 分类商品适配器
 */
public final class GoodsClassifyAdapter extends BaseRecyclerAdapter<GroupBuy> {

    //为 1 时名称最多显示两行，否则一行
    public int mode = 1;


    /**
     * mode is also a public field, so rows bound after a change use the new value, while rows
     * already on screen keep the old one until they are bound again.
     */
    public GoodsClassifyAdapter(Context context, int mode) {
        super(context);
        this.mode=mode;
    }

    @NonNull
    @Override
    public GoodsClassifyAdapter.GoodsClassifyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoodsClassifyAdapter.GoodsClassifyHolder();
    }

    public final class GoodsClassifyHolder extends ViewHolder   {

        public final TextView nameText;
        public final TextView moneyText;
        public final TextView originalMoneyText;
        public final ImageView image;
        public GoodsClassifyHolder() {
            super(R.layout.item_goods_classify);
            nameText = findViewById(R.id.tv_classify_name);
            moneyText = findViewById(R.id.tv_classify_money);
            originalMoneyText =findViewById(R.id.tv_classify_money2);
            image=findViewById(R.id.img_classify);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindView(int position) {
            GroupBuy categoryData=getItem(position);
            nameText.setText(categoryData.getName());
            moneyText.setText(PriceFormatter.formatPrice(categoryData.getDiscountPrice()));
            originalMoneyText.setText(PriceFormatter.formatPrice(categoryData.getPrice()));
            // Strike-through is added to the paint's other flags, such as anti-aliasing.
            originalMoneyText.getPaint().setFlags(originalMoneyText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The original price is hidden when getPrice and getDiscountPrice compare equal with
            // ==. INVISIBLE keeps the space the view takes in the layout. Setting the
            // strike-through bit with OR on every bind changes nothing on a recycled view, because
            // the bit is already set.
            if (categoryData.getPrice()==categoryData.getDiscountPrice()){
                originalMoneyText.setVisibility(View.INVISIBLE);
            }else {
                originalMoneyText.setVisibility(View.VISIBLE);
            }
            // Any mode other than 1, such as 0 or 2, gives a single line.
            if (mode==1)
                nameText.setMaxLines(2);
            else nameText.setMaxLines(1);
            ImageLoader.load(getContext(),categoryData.getImageUrl(),image);
        }
    }
}
