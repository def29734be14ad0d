/*
 * Lists user-guide entries, each with a title, a content text and an image that ImageLoader
 * fetches from the entry's img value. The base adapter builds a holder for each row from
 * item_user_guide and binds it by position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import app.shop.image.ImageLoader;
import app.shop.model.Notice2;

/**
 *    desc   : 用户指南适配器
 */
public final class UserGuideAdapter extends BaseRecyclerAdapter<Notice2> {
    public UserGuideAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public UserGuideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserGuideHolder();
    }

    public final class UserGuideHolder extends ViewHolder {
        public final ImageView image;
        public final TextView titleText;
        public final TextView contentText;
        public UserGuideHolder() {
            super(R.layout.item_user_guide);
            image = findViewById(R.id.img_guide);
            titleText = findViewById(R.id.tv_guide_title);
            contentText = findViewById(R.id.tv_guide_content);
        }

        @Override
        public void onBindView(int position) {
            // Both texts are set on every bind, so a recycled row never keeps an old title or
            // content.
            Notice2 guide=getItem(position);
            titleText.setText(guide.getTitle());
            contentText.setText(guide.getContent());

            ImageLoader.load(getContext(),guide.getImg(),image);
        }
    }
}
