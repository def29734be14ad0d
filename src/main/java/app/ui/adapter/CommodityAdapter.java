/*
 * Shows a list of selectable keyword items, one text label per row, whose color and weight show
 * whether the item is selected. The base adapter creates a CommodityHolder for each row and calls
 * its onBindView with the row's position.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import app.shop.model.SelectableItem;

/**
 *    desc   : 商品关键字适配器
 */
public final class CommodityAdapter extends BaseRecyclerAdapter<SelectableItem> {
    public CommodityAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CommodityAdapter.CommodityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommodityAdapter.CommodityHolder();
    }

    public final class CommodityHolder extends ViewHolder {
        public final TextView nameText;
        public CommodityHolder() {
            super(R.layout.item_commodity);
            nameText = findViewById(R.id.tv_commodity);
        }

        @Override
        public void onBindView(int position) {
            SelectableItem item=getItem(position);
            nameText.setText(item.getName());
            // Both branches set the color and the typeface, so a recycled row never keeps the look
            // of an item bound earlier. A selected item is bold in the button color, and an
            // unselected one is normal weight in cb3.
            if (item.isSelect()){
                nameText.setTextColor(getResources().getColor(R.color.app_button_color));
                nameText.setTypeface(null, Typeface.BOLD);
            }else {
                nameText.setTextColor(getResources().getColor(R.color.cb3));
                nameText.setTypeface(null,Typeface.NORMAL);
            }
        }
    }

}
