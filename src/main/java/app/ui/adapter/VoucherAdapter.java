/*
 * Lists invitation vouchers, each with a tier name, the remaining count and a use button. The
 * button is enabled only while the count is above zero. A click is passed to the listener set
 * through setOnListener, if there is one.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import app.shop.model.InviteRecord;

/**
 *    desc   : 邀约券适配器
 */
public final class VoucherAdapter extends BaseRecyclerAdapter<InviteRecord> {

    /**
     * May stay null, in which case clicks are ignored.
     */
    public VoucherClickListener listener;
    public VoucherAdapter(Context context) {
        super(context);
    }

    public void setOnListener(VoucherClickListener listener) {
        this.listener=listener;
    }

    @NonNull
    @Override
    public VoucherAdapter.VoucherHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VoucherAdapter.VoucherHolder();
    }

    public final class VoucherHolder extends ViewHolder {

        public final TextView nameText;
        public final TextView numText;
        public final TextView okButton;


        public VoucherHolder() {
            super(R.layout.item_voucher);
            nameText = findViewById(R.id.tv_voucher_name);
            numText = findViewById(R.id.tv_voucher_num);
            okButton = findViewById(R.id.tv_voucher_ok);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            InviteRecord record =getItem(position);
            numText.setText("剩余张数："+record.getInviteCount()+"张");
            // For example, a count of 0 disables the button and a count of 1 enables it.
            okButton.setEnabled(record.getInviteCount()>0);
            int type = record.getInviteType();

            // Types 3 and 4 map to the middle and senior tier names, and any other type shows the
            // unknown label.
            if (type==3) {
                nameText.setText("中级会员");

            } else if (type==4){
                //高级会员
                nameText.setText("高级会员");
            }else {
                nameText.setText("未知会员");
            }
            // The listener field is read when the click happens, not at bind time, so a listener
            // set after binding still receives clicks. It gets the record's update time as the id
            // argument, along with the type.
            okButton.setOnClickListener(view -> {
                if (listener!=null){
                    listener.onVoucherClick(record.getUpdateTime(),type);
                }
            });
        }
    }

    public interface  VoucherClickListener{
        void onVoucherClick(String id, int type);
    }
}
