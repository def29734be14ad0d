/*
 * Binds notices into message-centre rows of title and creation time, with one holder type built
 * from item_message_center.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import app.shop.model.Notice2;

/**
 *    desc   : 消息列表适配器
 */
public final class MessageAdapter extends BaseRecyclerAdapter<Notice2>{

    public MessageAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MessageAdapter.MessageViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        return new MessageAdapter.MessageViewHolder();
    }

    /**
     * Each bind overwrites both texts, so a reused row keeps nothing of its earlier notice. The
     * time is shown exactly as the notice gives it.
     */
    public final class MessageViewHolder extends ViewHolder {

        public final TextView titleView;
        public final TextView timeView;

        public MessageViewHolder() {
            super(R.layout.item_message_center);
            titleView   =   findViewById(R.id.tv_message_title);
            timeView    =   findViewById(R.id.tv_message_time);
        }

        @Override
        public void onBindView(int position) {
            Notice2 item = MessageAdapter.this.getItem(position);
            titleView.setText(item.getTitle());
            timeView.setText(item.getCreateTime());
        }

    }
}
