/*
 * Binds team member records into rows with a registration time, a masked phone number, a nickname
 * and an avatar loaded through ImageLoader.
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
import app.shop.model.UserBasic;
import com.hjq.base.BaseAdapter;

public final class TeamAdapter extends BaseRecyclerAdapter<UserBasic> {

    public TeamAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeamViewHolder();
    }

    public final class TeamViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public final ImageView headView;
        public final TextView phoneView;
        public final TextView nameView;
        public final TextView timeView;

        public TeamViewHolder() {
            super(R.layout.item_my_team);
            headView    =   findViewById(R.id.img_team_head);
            phoneView   =   findViewById(R.id.tv_team_phone);
            nameView    =   findViewById(R.id.tv_team_name);
            timeView    =   findViewById(R.id.tv_team_time);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            UserBasic item = TeamAdapter.this.getItem(position);
            timeView.setText("注册时间："+item.getCreateTime());

            // The phone must not be null, since its length is read without a check.
            String phone = item.getPhone();
            // 隐藏手机号中间部分
            StringBuilder stringBuilder = new StringBuilder();
            // Values longer than four characters keep the first three and last four characters
            // with four stars between, so 12345678901 becomes 123****8901. With five characters
            // the two ends overlap: 12345 becomes 123****2345. Four characters or fewer are shown
            // unmasked.
            if (phone.length() > 4) {
                stringBuilder.append(phone, 0, 3);
                stringBuilder.append("****");
                stringBuilder.append(phone.substring(phone.length() - 4));
                phone = stringBuilder.toString();
            }
            phoneView.setText(phone);
            nameView.setText(item.getNickname());
            ImageLoader.load(TeamAdapter.this.getContext(),item.getAvatar(),headView);

        }
    }
}
