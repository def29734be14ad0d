/*
 * Binds integral records into rows that show a type description, two fields whose labels come from
 * the item, a creation time and a signed point amount. Amounts of zero or more get a plus sign and
 * the button colour, and negative amounts keep their minus sign and use a second colour.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import app.shop.model.IntegralRecord;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 邀请记录
 */
public final class InvitationRecordAdapter extends BaseRecyclerAdapter<IntegralRecord> {
    public InvitationRecordAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public InvitationRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InvitationRecordViewHolder();
    }

    public final class InvitationRecordViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public final TextView nameView;
        public final TextView numView;
        public final TextView usersView;
        public final TextView timeView;
        public final TextView record01View;
        public final TextView record02View;

        public InvitationRecordViewHolder() {
            super(R.layout.item_invitation_record);
            nameView    = findViewById(R.id.tv_record_name);
            numView     = findViewById(R.id.tv_record_num);
            usersView   = findViewById(R.id.tv_record_users);
            timeView    = findViewById(R.id.tv_record_time);
            record01View= findViewById(R.id.tv_record_01);
            record02View= findViewById(R.id.tv_record_02);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            IntegralRecord item = InvitationRecordAdapter.this.getItem(position);
            nameView.setText(item.getTypeDesc());
            // Each label comes from the item with a full-width colon appended, so a label "Type"
            // shows as "Type：".
            record01View.setText(item.getTypeFieldName() +"：");
            usersView.setText(item.getTypeName());
            record02View.setText(item.getDateFieldName() +"：");
            timeView.setText(item.getCreateTime());
            switch (item.getType()){
                case 0:
                case 1:

                    break;

            }

            // Zero counts as a gain, so 0 shows as "+0" and 15 as "+15". A value of -15 already
            // carries its minus sign and shows as "-15".
            if (item.getIntegral() >= 0){
                numView.setTextColor(InvitationRecordAdapter.this.getResources().getColor(R.color.app_button_color));
                numView.setText("+"+item.getIntegral());
            }else {
                numView.setTextColor(InvitationRecordAdapter.this.getResources().getColor(R.color.cb3));
                numView.setText(""+item.getIntegral());
            }

        }
    }
}
