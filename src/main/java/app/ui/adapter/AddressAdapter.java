/*
 * Shows address beans in swipeable rows through a WeSwipe proxy adapter, and passes row taps,
 * delete taps and edit taps to three optional listeners. The list lives in one public field:
 * setData replaces it, addAll appends to it, and clear and removeItem shrink it. After each change
 * the adapter calls a proxy notify method instead of a plain RecyclerView one. Each row holder
 * gives the same layout to the swipe helper as both the sliding view and the on-screen view, and
 * it reports the delete button's width as the swipe width.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.we.swipe.helper.WeSwipeHelper;
import cn.we.swipe.helper.WeSwipeProxyAdapter;

import com.lorlero.pm.R;
import com.lorlero.pm.http.response.AddressListBean;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 地址适配器
 */
public final class AddressAdapter extends WeSwipeProxyAdapter<AddressAdapter.AddressViewHolder> {

    public Context context;
    /**
     * Starts empty. Later edits act on whatever list setData last stored, and getItemCount treats
     * a null list as zero rows.
     */
    public List<AddressListBean> addresses = new ArrayList<>();

    public final LayoutInflater inflater;

    /**
     * All three listeners are optional, and a null one makes its tap do nothing.
     */
    public OnDeleteListener deleteListener;
    public OnItemClickListener itemClickListener;
    public OnReviseListener reviseListener;

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public interface OnReviseListener {
         void onRevise(AddressListBean listBean);
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }

    public AddressAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * Stores the given list itself, not a copy, so clear, removeItem and addAll later change the
     * caller's list in place.
     */
    public void setData(List<AddressListBean> list){
        addresses = list;
        proxyNotifyDataSetChanged();
    }

    public void clear(){
        // With nothing to clear it returns early and makes no notify call.
        if (addresses == null || addresses.size() == 0) return;
        addresses.clear();
        proxyNotifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip the notify calls.
     */
    @Nullable
    public List<AddressListBean> getAddresses(){return addresses;}

    public AddressListBean getItem(@IntRange(from = 0) int position) {
        return addresses.get(position);
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }

    /**
     * Positions out of range are ignored. For example, with 3 addresses, positions -1 and 3 return
     * with no change.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= addresses.size()) {
            return;
        }
        addresses.remove(position);
        proxyNotifyItemRemoved(position);
        proxyNotifyItemRangeChanged(position);
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setReviseOnListener(OnReviseListener listener){this.reviseListener = listener;}

    /**
     * Null or empty input does nothing. If the held list is null or empty, the call becomes
     * setData and the adapter takes the given list itself. Otherwise the items are appended and
     * the insert starts at the old size: with 5 held and 2 added, the size becomes 7 and positions
     * 5 and 6 are announced.
     */
    public void addAll(List<AddressListBean> list){
        if (list == null || list.size() == 0)
            return;
        if (addresses == null || addresses.size() == 0){
            setData(list);
        }else {
            addresses.addAll(list);
            proxyNotifyItemRangeInserted(addresses.size() - list.size(), list.size());
        }
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_dddress, parent, false);
        return new AddressViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        // isDefault must not be null, since equals is called on it. Only the string "1" shows the
        // default badge, and INVISIBLE keeps the badge's space in the layout.
        final AddressListBean listBean = addresses.get(position);
        holder.nameView.setText(listBean.getLinkPerson());
        holder.phoneView.setText(listBean.getLinkPhone());
        holder.addressView.setText(listBean.getArea() + listBean.getShipAddress());
        if (listBean.getIsDefault().equals("1")){
            holder.defaultView.setVisibility(View.VISIBLE);
        }else {
            holder.defaultView.setVisibility(View.INVISIBLE);
        }

        // The click handlers read the holder's adapter position when tapped, not the bound
        // position, so a row moved by removeItem reports its current index.
        holder.cartLayout.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });

        holder.deleteView.setOnClickListener(view -> {
            if (deleteListener != null) {
                deleteListener.onDelete(holder.getAdapterPosition());
            }
        });

        holder.reviseView.setOnClickListener(view -> {
            // The edit callback gets the bean captured at bind time, not a position.
            if (reviseListener != null)
                reviseListener.onRevise(listBean);
        });
    }


    /**
     * Finds the row views once in its constructor. To the swipe helper, the row layout is both the
     * view that slides and the view that stays on screen, and the delete button's current width is
     * the swipe distance.
     */
    public static class AddressViewHolder extends RecyclerView.ViewHolder implements WeSwipeHelper.SwipeLayoutTypeCallBack {

        public RelativeLayout cartLayout;
        /** 删除按钮 */
        public TextView deleteView;
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
        public ImageView reviseView;
        public TextView defaultView;

        public AddressViewHolder(View itemView) {
            super(itemView);
            cartLayout = itemView.findViewById(R.id.rl_cart);
            deleteView = itemView.findViewById(R.id.tv_delete);
            nameView = itemView.findViewById(R.id.tv_address_name);
            phoneView = itemView.findViewById(R.id.tv_address_phone);
            addressView = itemView.findViewById(R.id.tv_address_address);
            reviseView  = itemView.findViewById(R.id.img_address_revise);
            defaultView  = itemView.findViewById(R.id.tv_address_default);
        }

        @Override
        public View needSwipeLayout() {
            return cartLayout;
        }

        @Override
        public View onScreenView() {
            return cartLayout;
        }

        @Override
        public float getSwipeWidth() {
            return deleteView.getWidth();
        }

    }


}
