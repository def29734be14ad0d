/*
 * Shows albums in a bottom sheet, each row with a cover image, name, remark and a check mark on
 * the selected album. setAlbums gives the adapter its AlbumItem list and scrolls to the checked
 * entry. A row tap moves the checked flag onto that row, redraws the list, and after a short delay
 * reports the choice to OnAlbumItemClickListener and closes the dialog. The selection is held only
 * in the checked field of the items the adapter holds.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.pm.R;

import com.lorlero.pm.http.glide.GlideApp;

import app.base.BaseRecyclerAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.base.BottomSheetDialog;

import java.util.List;

/**
 * desc   : 相册选择对话框
 */
public final class AlbumDialogs {

    /**
     * Acts as the item click listener of its own adapter, so every row tap in the list lands in
     * onItemClick.
     */
    public static final class Builder extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        public final RecyclerView recyclerView;

        public final AlbumAdapter adapter;

        public OnAlbumItemClickListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.album_dialog);

            recyclerView = findViewById(R.id.rv_album_list);

            adapter = new AlbumAdapter(context);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }

        /**
         * The list must not be null, since its size is read here. Only the first checked item is
         * scrolled to: with checked flags [false, true, true] the loop stops at index 1, and with
         * none checked no scroll happens.
         */
        public Builder setAlbums(List<AlbumItem> list) {
            adapter.setData(list);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    recyclerView.scrollToPosition(i);
                    break;
                }
            }
            return this;
        }

        public Builder setOnAlbumClickListener(OnAlbumItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Clears only the first checked item it meets, so it relies on at most one item being
         * checked. It then marks the tapped row and rebinds every row through notifyDataSetChanged
         * so both the old and the new check mark redraw.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            List<AlbumItem> list = adapter.getData();
            if (list == null) {
                return;
            }
            for (AlbumItem item : list) {
                if (item.isChecked()) {
                    item.setChecked(false);
                    break;
                }
            }
            adapter.getItem(position).setChecked(true);
            adapter.notifyDataSetChanged();
            // The 300 ms delay leaves the moved check mark on screen before closing. The item is
            // read from the adapter again when the delay ends, and dismiss runs whether or not a
            // listener is set.
            postDelayed(() -> {
                if (listener != null) {
                    listener.onItemClick(getDialog(), position, adapter.getItem(position));
                }
                // 取消对话框
                dismiss();
            }, 300);
        }

        /**
         * Peek height is half the screen height in pixels, e.g. a 2400 px tall display gives 1200
         * px; integer division drops an odd pixel.
         */
        @NonNull
        @Override
        public BaseDialog createDialog(Context context, int themeId) {
            BottomSheetDialog dialog = new BottomSheetDialog(context, themeId);
            // 设置这个 BottomSheetDialog 的 PeekHeight
            dialog.getBehavior().setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2);
            return dialog;
        }
    }

    /**
     * 相册条目监听器
     */
    public interface OnAlbumItemClickListener {

        /**
         * Called after the delay in onItemClick, just before the dialog is dismissed.
         */
        void onItemClick(BaseDialog dialog, int position, AlbumItem item);
    }

    /**
     * Row model; checked drives both the check box state and whether the box is shown.
     */
    public static class AlbumItem {

        /**
         * 显示图片
         */
        public String imageUrl;
        /**
         * 相册名称
         */
        public String name;
        /**
         * 相册备注
         */
        public String remark;
        /**
         * 是否选中
         */
        public boolean checked;

        public AlbumItem(String imageUrl, String name, String remark, boolean checked) {
            this.imageUrl = imageUrl;
            this.name = name;
            this.remark = remark;
            this.checked = checked;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * desc   : 相册适配器样式
     */
    public static final class AlbumAdapter extends BaseRecyclerAdapter<AlbumItem> {

        public AlbumAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public AlbumAdapter.AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AlbumViewHolder();
        }

        public final class AlbumViewHolder extends ViewHolder {

            public final ImageView imageView;
            public final TextView nameView;
            public final TextView remarkView;
            public final CheckBox checkBox;

            public AlbumViewHolder() {
                super(R.layout.album_item);
                imageView = findViewById(R.id.iv_album_icon);
                nameView = findViewById(R.id.tv_album_name);
                remarkView = findViewById(R.id.tv_album_remark);
                checkBox = findViewById(R.id.rb_album_check);
            }

            @Override
            public void onBindView(int position) {
                AlbumItem item = getItem(position);
                // The cover is loaded with Glide on every bind, because holders are reused across
                // positions.
                GlideApp.with(getContext())
                        .load(item.getImageUrl())
                        .into(imageView);
                nameView.setText(item.getName());
                remarkView.setText(item.getRemark());
                checkBox.setChecked(item.isChecked());
                // INVISIBLE rather than GONE keeps the box's space in the row, so the row layout
                // does not shift as the check moves.
                checkBox.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
