/*
 * Draws a vertical tracking timeline with one row per timed notice. Each row shows the notice text
 * and time, a dot icon, and line segments above and below the dot. The row's position decides
 * which segments show, so the lines join across rows and stop at both ends.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import app.shop.model.TimedNotice;

/**
 *    desc   : 物流信息适配器
 */
public final class LogisticsAdapter extends BaseRecyclerAdapter<TimedNotice> {
    public LogisticsAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public LogisticsAdapter.LogisticsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LogisticsAdapter.LogisticsHolder();
    }

    public final class LogisticsHolder extends ViewHolder {
        public final ImageView iconImage;
        public final TextView nameText;
        public final TextView timeText;
        public final View topLine ;
        public final View bottomLine;

        public LogisticsHolder() {
            super(R.layout.item_view_logistics);
            iconImage=findViewById(R.id.img_logistics);
            nameText=findViewById(R.id.tv_logistics_name);
            timeText=findViewById(R.id.tv_logistics_time);
            topLine=findViewById(R.id.view_logistics_top);
            bottomLine=findViewById(R.id.view_logistics_bottom);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            TimedNotice timedNotice=getItem(position);
            nameText.setText(timedNotice.getContext());
            timeText.setText(timedNotice.getTime());
            // The first row gets the highlighted icon and no line above it, and every later row
            // gets the plain dot.
            if (position==0){
                iconImage.setImageResource(R.drawable.icon_selected);
                topLine.setVisibility(View.GONE);
            }else {
                iconImage.setImageResource(R.drawable.icon_heidian);
                topLine.setVisibility(View.VISIBLE);
            }
            // The last row drops its lower line. With three rows, row 0 hides its top line, row 2
            // hides its bottom line and row 1 shows both. A single row hides both lines.
            if (position==getCount()-1){
                bottomLine.setVisibility(View.GONE);
            }else {
                bottomLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
