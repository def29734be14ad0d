/*
 * Lists invitation records, each with a level description, a creation time, a signed count and a
 * detail line whose labels depend on the record type. Each bind reads one InviteDetail and sets
 * every text and color, so a recycled row carries nothing over.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import app.shop.model.InviteDetail;

/**
 *    desc  : 邀约数记录适配器
 */
public final class InvitationAdapter extends BaseRecyclerAdapter<InviteDetail> {

    public InvitationAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public InvitationAdapter.InvitationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InvitationAdapter.InvitationHolder();
    }

    public final class InvitationHolder extends ViewHolder {

        public final TextView nameText;
        public final TextView numText;
        public final TextView usersText;//用户/途径
        public final TextView timeText;
        //标签
        public final TextView labelText01;
        public final TextView labelText02;

        public InvitationHolder() {
            super(R.layout.item_invitation_record);
            nameText = findViewById(R.id.tv_record_name);
            numText = findViewById(R.id.tv_record_num);
            usersText = findViewById(R.id.tv_record_users);
            timeText = findViewById(R.id.tv_record_time);
            labelText01 = findViewById(R.id.tv_record_01);
            labelText02 = findViewById(R.id.tv_record_02);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            InviteDetail record =getItem(position);
            nameText.setText(record.getLevelDesc());
            timeText.setText(record.getCreateTime());
            int type =record.getType();
            int num =record.getRecordCount();
            // A count of zero or below is shown as it is in cb6, e.g. -2 shows "-2" and 0 shows
            // "0". A positive count gets a plus sign in the button color, e.g. 3 shows "+3".
            if (num<=0){
                numText.setText(num+"");
                numText.setTextColor(getResources().getColor(R.color.cb6));
            }else{
                numText.setText("+"+num);
                numText.setTextColor(getResources().getColor(R.color.app_button_color));
            }
            // Type 1 labels the detail as the way the count was obtained and shows the record's
            // content. Every other type labels it as the invited user and shows the invitee's
            // phone.
            if (type==1){
                labelText01.setText("获取途径");
                labelText02.setText("获取时间");
                usersText.setText(record.getContent());
            }else {
                labelText01.setText("邀约用户");
                labelText02.setText("要约时间");
                usersText.setText(record.getInviteeUserPhone());
            }

        }
    }
}
