/*
 * Shows a bottom-sheet dialog that lists percentage ratios in a five-column grid and reports the
 * chosen one. PriceRatioDialog is set up through the chained setRatios and setListener calls. An
 * item click marks one SelectableScale as selected and refreshes RatioAdapter, which colours each
 * cell by its select flag. Tapping the cancel view dismisses the dialog and passes the selected
 * scale to the listener, or shows a toast if nothing was picked.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.pm.R;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.toast.ToastUtils;
import com.lorlero.pm.aop.SingleClick;

import app.base.BaseRecyclerAdapter;

import app.shop.model.SelectableScale;

import java.util.List;

public final class PriceRatioDialogs {

    public interface OnRatioSelectedListener {
        void onRatioSelected(int ratio);
    }

    public static final class PriceRatioDialog extends BaseDialog.Builder<app.ui.dialog.PriceRatioDialogs.PriceRatioDialog> implements BaseAdapter.OnItemClickListener {

        private final RecyclerView ratioList;
        private final TextView cancelView;
        private final RatioAdapter adapter;
        private List<SelectableScale> ratios;
        /**
         * Holds the last clicked item and stays null until an item click; its value decides
         * whether the cancel tap reports a ratio or shows a toast.
         */
        private SelectableScale selectedRatio;
        private OnRatioSelectedListener listener;

        public PriceRatioDialog(Context context) {
            super(context);
            this.setContentView(R.layout.dialog_price_increase_ratio);
            this.setAnimStyle(AnimAction.ANIM_BOTTOM);

            ratioList = findViewById(R.id.rv_menu_list);
            cancelView = findViewById(R.id.tv_menu_cancel);
            setOnClickListener(cancelView);
            // Uses five columns with vertical scrolling turned off, so every row must fit inside
            // the dialog; for example, twelve ratios take three rows of 5, 5 and 2.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            adapter = new PriceRatioDialogs.RatioAdapter(getContext());
            adapter.setOnItemClickListener(this);
            ratioList.setAdapter(adapter);
            ratioList.setLayoutManager(layoutManager);
        }

        @SingleClick
        @Override
        public void onClick(View view) {
           // The cancel view also acts as confirm: the dialog closes first, then the selection, if
           // there is one, is delivered as its integer scale.
           if(view==cancelView){
               dismiss();
               if (selectedRatio == null) {
                   ToastUtils.show("啥也没选");
               } else {
                   if (listener != null) {
                       listener.onRatioSelected(selectedRatio.getScale());
                   }
               }
           }

        }
        /**
         * Must be called before any item click, because onItemClick walks this same list to reset
         * the select flags.
         */
        public PriceRatioDialog setRatios(List<SelectableScale> ratios) {
            this.ratios = ratios;
            adapter.setData(ratios);
            return this;
        }

        public PriceRatioDialog setListener(OnRatioSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View view, int position) {
            selectedRatio = adapter.getItem(position);
            // Sets the clicked position's flag and clears all the others, so exactly one ratio
            // shows as selected; clicking position 2 leaves items 0, 1 and 3 onward unselected.
            for (int i = 0; i < ratios.size(); i++) {
                ratios.get(i).setSelect(i == position);
            }
            // Refreshes the whole list, since the flag on any row may have changed.
            adapter.notifyDataSetChanged();

        }
    }

    private static final class RatioAdapter extends BaseRecyclerAdapter<SelectableScale> {


        RatioAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RatioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RatioViewHolder();
        }

        private final class RatioViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView menuText;

            RatioViewHolder() {
                super(R.layout.menu_outcry);
                menuText = findViewById(R.id.tv_menu_text);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindView(int position) {
                SelectableScale   selectableScale = getItem(position);
                // A scale of 10 is shown as the text 10%.
                menuText.setText(selectableScale.getScale()+"%");
                // Both branches set a background, so a recycled holder never keeps the previous
                // cell's colour.
                if (selectableScale.getSelect()) {
                    menuText.setBackgroundResource(R.drawable.shape_red2_4);
                } else {
                    menuText.setBackgroundResource(R.drawable.shape_grey2_4);
                }

            }
        }
    }
}
