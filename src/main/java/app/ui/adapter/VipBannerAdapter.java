/*
 * Feeds a carousel of membership levels. Each page shows the level's image, a status line relative
 * to the user's current level, an optional expiry line and a rule link. The banner library creates
 * holders from item_vip_banner and calls onBindView for each page, and the rule link opens a tips
 * dialog with the level's content text.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.pm.R;
import com.youth.banner.adapter.BannerAdapter;

import app.shop.image.ImageLoader;
import app.shop.model.MemberLevel;
import app.ui.dialog.TipsDialogs;

import java.util.List;

//轮播图
public class VipBannerAdapter extends BannerAdapter<MemberLevel, VipBannerAdapter.VipBannerHolder> {

    public Context context;
    public final LayoutInflater inflater;

    public VipBannerAdapter(List<MemberLevel> datas,Context context) {
        //设置数据
        super(datas);
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public VipBannerAdapter.VipBannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_vip_banner, parent, false);
        return new VipBannerHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindView(VipBannerHolder holder, MemberLevel level, int position, int size) {
        ImageLoader.load(context,level.getImageSrc(),holder.image);
        // For the user's current level, the status reads "current level". The expiry line is
        // hidden for the starting member tiers, and it is shown with the expiry time and an
        // "expires" suffix when an expiry time is present.
        if (level.isLevel()){
            holder.levelText.setText("当前等级");
            // The tier is matched by its exact description text, so only these two descriptions
            // hide the expiry line here.
            if (level.getMemberLevelDesc().equals("初始会员")||level.getMemberLevelDesc().equals("初级会员")){
                holder.timeText.setVisibility(View.GONE);
            }else {
                if (!TextUtils.isEmpty(level.getExpireTime())){
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.timeText.setText(level.getExpireTime()+"到期");
                }
            }
        }else {
            // For any other level the expiry line is hidden, and isFlag picks between the "below
            // this level" and "above this level" wording.
            holder.timeText.setVisibility(View.GONE);
            if (level.isFlag()){
                holder.levelText.setText("当前低于该等级");
            }else {
                holder.levelText.setText("当前高于该等级");
            }
        }
        // A new listener replaces the old one on each bind, and it captures level, so a recycled
        // page's link opens the dialog for the level bound now.
        holder.ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipsDialogs.TipsDialogBuilder(context)
                        .setTitleText("规则说明")
                        .setContentText(level.getContent())
                        .setConfirmText("我知道了")
                        .show();

            }

        });
    }

    public static class VipBannerHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView timeText;
        public TextView ruleText;
        public TextView levelText;
        public VipBannerHolder(@NonNull View view) {
            super(view);
            image=view.findViewById(R.id.img_cart);
            levelText=view.findViewById(R.id.tv_vip_banner_type);
            ruleText=view.findViewById(R.id.tv_vip_banner_rule);
            timeText=view.findViewById(R.id.tv_vip_banner_time);
        }

    }

}
