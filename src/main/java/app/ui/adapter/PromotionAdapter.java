/*
 * Binds balance trade records into rows with a title, a signed amount, two labelled value lines
 * and a first-order badge. The record's type sets the amount's sign and colour. The trade type
 * then picks the two line labels and what fills them, overwriting the goods name and time set at
 * the start of binding. For several trade types the second line ends up holding a status word
 * instead of a time, chosen by a nested switch on the record status.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import app.shop.model.BalanceTradeRecord;

/**
 * 推广奖励的适配器类
 */
public final class PromotionAdapter extends BaseRecyclerAdapter<BalanceTradeRecord> {

    public PromotionAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PromotionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PromotionViewHolder();
    }

    public final class PromotionViewHolder extends ViewHolder {
        private final TextView titleText; // 标题
        private final TextView moneyText; // 钱
        private final TextView tradeText; // 交易
        private final TextView timeText; // 时间
        private final TextView tag01; // 第一行标签
        private final TextView tag02; // 第二行标签
        private final TextView firstTag; // 首单标识


        public PromotionViewHolder() {
            super(R.layout.item_promotion);
            titleText = findViewById(R.id.tv_promotion_title);
            moneyText = findViewById(R.id.tv_promotion_money);
            tradeText = findViewById(R.id.tv_promotion_trade);
            timeText = findViewById(R.id.tv_promotion_time);
            tag01 = findViewById(R.id.tv_promotion_01);
            tag02 = findViewById(R.id.tv_promotion_02);
            firstTag = findViewById(R.id.tv_promotion_first);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(final int position) {

            BalanceTradeRecord item = PromotionAdapter.this.getItem(position);

            // Most trade-type branches below overwrite tradeText and timeText. These values remain
            // only where a branch leaves a view untouched.
            titleText.setText(item.getDescribe());
            tradeText.setText(item.getGoodsName());
            timeText.setText(item.getCreateTime());

            // Only a value of exactly 1 shows the badge. INVISIBLE keeps its space, and the else
            // branch clears a badge left on a recycled row.
            if (item.getFirstOrder() == 1) {
                firstTag.setVisibility(View.VISIBLE);
            } else {
                firstTag.setVisibility(View.INVISIBLE);
            }

            String type = item.getType();// 收支类型

            if (!TextUtils.isEmpty(type)) {
                // For income the balance is shown as given, after a plus sign and the currency
                // symbol.
                if (type.equals("IN")) {// 收入
                    moneyText.setText("+¥" + item.getBalance());
                    moneyText.setTextColor(PromotionAdapter.this.getResources().getColor(R.color.app_button_color));
                } else {// 支出
                    // Every minus sign is stripped before the prefix is added, so both "-12.50"
                    // and "12.50" become "-¥12.50".
                    String amount = item.getBalance().replace("-", "");
                    moneyText.setText("-¥" + amount);
                    moneyText.setTextColor(PromotionAdapter.this.getResources().getColor(R.color.cb6));
                }
            } else {
                // With no type the balance is shown unchanged, without a sign or currency symbol.
                moneyText.setText(item.getBalance());
                moneyText.setTextColor(PromotionAdapter.this.getResources().getColor(R.color.cb6));
            }

            // 按交易类型设置标签与内容
            String status = item.getStatus();// 状态
            String tradeType = item.getTradeType();// 交易类型
            // Switching on a String throws NullPointerException when the value is null, so
            // tradeType must be set. Unknown codes fall to the goods-name default.
            switch (tradeType) {
                case "10A":// 充值业务
                    tag01.setText("充值时间：");
                    tag02.setText("提现状态：");
                    // In this branch and the next three, tradeText carries the time and timeText
                    // carries a status word.
                    tradeText.setText(item.getCreateTime());
                    // 判断是否成功充值
                    if ("10A".equals(status)) {
                        timeText.setText("充值成功");
                    } else {
                        // Reached for any status other than 10A, null included.
                        timeText.setText("充值失败");
                    }
                    break;
                case "10B":// 提现业务
                    tag01.setText("提现时间：");
                    tag02.setText("提现状态：");
                    tradeText.setText(item.getCreateTime());
                    // 判断是否成功提现
                    switch (status) {
                        case "10A"://提现成功
                            timeText.setText("提现成功");
                            break;
                        case "10B"://提现失败
                            timeText.setText("提现失败");
                            break;
                        case "10C"://提现中
                            timeText.setText("提现中");
                            break;
                        // An unmatched status leaves timeText holding getCreateTime from the start
                        // of binding, so the row shows a time where a status word would be. The
                        // 10D and 10E switches behave the same way.
                        default:
                            break;
                    }
                    break;
                case "10D"://入账业务
                    tag01.setText("入账时间：");
                    tag02.setText("入账状态：");
                    tradeText.setText(item.getCreateTime());
                    // 判断是否成功入账
                    switch (status) {
                        case "10A"://入账成功
                            timeText.setText("入账成功");
                            break;
                        case "10B"://入账失败
                            timeText.setText("入账失败");
                            break;
                        case "10C"://入账中
                            timeText.setText("入账中");
                            break;
                        default:
                            break;
                    }
                    break;
                case "10E"://转入业务
                    tag01.setText("转入时间：");
                    tag02.setText("转入状态：");
                    tradeText.setText(item.getCreateTime());
                    // 判断是否成功转入
                    switch (status) {
                        case "10A"://转入成功
                            timeText.setText("转入成功");
                            break;
                        case "10B"://转入失败
                            timeText.setText("转入失败");
                            break;
                        case "10C"://转入中
                            timeText.setText("转入中");
                            break;
                        default:
                            break;
                    }
                    break;
                case "10LS":
                    tag01.setText("备注：");
                    tag02.setText("操作时间：");
                    // 10LS fills the first line with the reason and the second with the creation
                    // time.
                    tradeText.setText(item.getReason());
                    timeText.setText(item.getCreateTime());
                    break;
                case "11LS":
                    tag01.setText("说明：");
                    tradeText.setText(item.getReason());
                    // Comparing against the literal means a null type picks the second label.
                    if ("IN".equals(type)) {
                        tag02.setText("生效时间：");
                    } else {
                        tag02.setText("失效时间：");
                    }
                    timeText.setText(item.getCreateTime());
                    break;
                // Purchase rows show the goods name and the creation time again, restating the
                // values set at the start of binding.
                default:
                    tag01.setText("商品名称：");
                    tag02.setText("购买时间：");
                    tradeText.setText(item.getGoodsName());
                    timeText.setText(item.getCreateTime());
                    break;
            }
        }
    }
}
