/*
 * Binds ShareItem entries into share_item rows, each showing an icon obtained from the item's
 * share icon value next to its share name.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.pm.R;

import app.shop.model.ShareItem;

import app.base.BaseRecyclerAdapter;
import com.hjq.base.BaseAdapter;
import androidx.annotation.NonNull;

public class ShareAdapter extends BaseRecyclerAdapter<ShareItem> {

    public ShareAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShareHolder();
    }

    public final class ShareHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Views resolve in field initializers, which run after the super constructor has set up
         * share_item.
         */
        public final ImageView imageView = findViewById(R.id.iv_share_image);
        public final TextView textView = findViewById(R.id.tv_share_text);

        public ShareHolder() {
            super(R.layout.share_item);
        }

        @Override
        public void onBindView(int position) {
            ShareItem item = getItem(position);
            // The value from getShareIcon is handed to the holder's getDrawable, so it must be a
            // value that getDrawable accepts.
            imageView.setImageDrawable(getDrawable(item.getShareIcon()));
            textView.setText(item.getShareName());
        }
    }
}
