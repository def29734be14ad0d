/*
 * Backs a swipeable shopping-cart list. It keeps a mutable list of CartItem and binds each item to
 * a row showing name, spec, discounted price, quantity, checkbox and image. Clicks become
 * position-based callbacks on ItemClickListener and CartListener. Changes to the list happen only
 * through setItems, clear, removeItem and addItems, and each of these notifies through the
 * WeSwipeProxyAdapter proxy methods. The adapter never changes an item's checked flag or count
 * itself; checkbox and quantity clicks only report a position.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.we.swipe.helper.WeSwipeHelper;
import cn.we.swipe.helper.WeSwipeProxyAdapter;

import com.lorlero.pm.R;

import app.shop.image.ImageLoader;
import app.shop.model.CartItem;
import app.util.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

// 购物车的适配器
public class CartAdapter extends WeSwipeProxyAdapter<CartAdapter.CartViewHolder> {

    private ItemClickListener itemClickListener;// item点击接口
    private CartListener cartListener;// 购物车操作接口
    /**
     * Kept for ImageLoader when binding row images.
     */
    private Context context;

    /**
     * 列表数据源
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    protected List<CartItem> items = new ArrayList<>();
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private final LayoutInflater inflater;

    public CartAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    // 设置监听事件
    public void setCartListener(CartListener cartListener) {
        this.cartListener = cartListener;
    }

    /**
     * 设置新的数据源
     */
    public void setItems(List<CartItem> data) {
        // Stores the caller's list itself rather than a copy, so later changes made through this
        // adapter show up in that list. A null list reads as zero items in getItemCount.
        items = data;
        proxyNotifyDataSetChanged();
    }

    public void clear() {
        // Nothing is refreshed when there is nothing to clear, and a null list stays null.
        if (items == null || items.size() == 0) {
            return;
        }
        items.clear();
        proxyNotifyDataSetChanged();
    }

    /**
     * 获取当前的数据源
     */
    @SuppressWarnings("unused")
    public List<CartItem> getItems() {
        return items;
    }

    /**
     * 通过位置获取Item
     */
    @SuppressWarnings("unused")
    public CartItem getItem(@IntRange(from = 0) int index) {
        // There is no bounds check here, so an out-of-range index throws
        // IndexOutOfBoundsException.
        return items.get(index);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored. This includes -1, the value getAdapterPosition
        // returns for a row that is no longer laid out.
        if (position < 0 || position >= items.size()) return;
        items.remove(position);
        proxyNotifyItemRemoved(position);
        proxyNotifyItemRangeChanged(position);

    }

    // 注入item点击接口
    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    // 追加数据
    public void addItems(List<CartItem> addItems) {
        // A null or empty list to add changes nothing.
        if (addItems == null || addItems.size() == 0) return;
        // With no current data, the incoming list itself becomes the data source and a full
        // refresh is sent instead of an insert.
        if (items == null || items.size() == 0) {
            setItems(addItems);
            return;
        }
        // Example: 3 existing items plus 2 new ones gives a size of 5, so the inserted range
        // starts at 5 - 2 = 3 with a count of 2.
        items.addAll(addItems);
        // 刷新新增部分内容
        proxyNotifyItemRangeInserted(items.size() - addItems.size(), addItems.size());
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params apply.
        View view = inflater.inflate(R.layout.item_shopping_cart, parent, false);
        return new CartViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final CartViewHolder holder, int position) {
        CartItem item = items.get(position);
        holder.nameText.setText(item.getGoodsName());
        holder.specText.setText("规格：" + item.getSpecsName());
        holder.moneyText.setText(PriceFormatter.formatPrice(item.getDiscountPrice()));
        // Appending to a string selects the CharSequence overload of setText. A bare int would be
        // read as a resource id.
        holder.numberText.setText(item.getCount() + "");
        // The checkbox is set from item.checked on every bind, so a toggle is lost on rebind
        // unless the item itself was updated.
        holder.checkBox.setChecked(item.checked);
        ImageLoader.load(context, item.getGoodsImageUrl(), holder.productImage);
        // Each handler asks the holder for its adapter position when clicked instead of capturing
        // position, because rows can shift after binding. The -1 value for a detached row is
        // passed on unchecked.
        holder.container.setOnClickListener(v -> {
            if (itemClickListener != null) {
                int adapterPosition = holder.getAdapterPosition();
                itemClickListener.onItemClick(adapterPosition);
            }
        });
        holder.deleteButton.setOnClickListener(v -> {
            if (cartListener != null) {
                int adapterPosition = holder.getAdapterPosition();
                cartListener.onDeleteClick(adapterPosition);
            }
        });
        holder.reduceButton.setOnClickListener(v -> {
            if (cartListener != null) {
                int adapterPosition = holder.getAdapterPosition();
                cartListener.onReduceClick(adapterPosition);
            }
        });
        holder.addButton.setOnClickListener(v -> {
            if (cartListener != null) {
                int adapterPosition = holder.getAdapterPosition();
                cartListener.onAddClick(adapterPosition);
            }
        });
        holder.checkBox.setOnClickListener(v -> {
            if (cartListener != null) {
                int adapterPosition = holder.getAdapterPosition();
                // item.checked is read at click time from the item bound to this row, and its
                // negation is the state the user asked for. The adapter does not store that state.
                cartListener.onCheckChanged(adapterPosition, !item.checked);
            }
        });
    }

    // 监听接口
    public interface CartListener {
        // 选择监听
        void onCheckChanged(int position, boolean change);

        // 删除的事件
        void onDeleteClick(int position);

        // 减号的事件
        void onReduceClick(int position);

        // 加号的事件
        void onAddClick(int position);

    }

    // item点击接口
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public static class CartViewHolder extends RecyclerView.ViewHolder implements WeSwipeHelper.SwipeLayoutTypeCallBack {
        private RelativeLayout container;
        private CheckBox checkBox;
        private ImageView productImage;
        private TextView deleteButton;
        private TextView nameText;
        private TextView specText;
        private TextView moneyText;
        private TextView numberText;
        private TextView reduceButton;
        private TextView addButton;

        public CartViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_cart);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_cart);
            productImage = (ImageView) itemView.findViewById(R.id.img_cart);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_delete);
            nameText = (TextView) itemView.findViewById(R.id.tv_cart_name);
            specText = (TextView) itemView.findViewById(R.id.tv_cart_specifications);
            moneyText = (TextView) itemView.findViewById(R.id.tv_cart_money);
            numberText = (TextView) itemView.findViewById(R.id.tv_number);
            reduceButton = (TextView) itemView.findViewById(R.id.btn_reduce);
            addButton = (TextView) itemView.findViewById(R.id.btn_add);
        }

        /**
         * Both callbacks return the same container, so the swiped view and the on-screen view are
         * the same view.
         */
        @Override
        public View needSwipeLayout() {
            return container;
        }

        @Override
        public View onScreenView() {
            return container;
        }

        // 侧滑操作区宽度：删除按钮宽度加 20
        @Override
        public float getSwipeWidth() {
            // Example: a 180 px delete button gives a 200 px swipe width. Before layout getWidth
            // returns 0, which gives 20.
            return deleteButton.getWidth() + 20;
        }
    }

}
