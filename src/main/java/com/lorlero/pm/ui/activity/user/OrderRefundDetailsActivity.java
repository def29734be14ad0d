/*
 * Shows one order's refund details. start puts the order id into the intent, and initView binds
 * the text views and a goods list adapter. initData then requests the order by that id, and show
 * fills every view from the returned OrderDetail. The views must be bound before the response
 * arrives, since show writes to them directly.
 */
package com.lorlero.pm.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.lorlero.pm.R;
import com.lorlero.pm.app.AppActivity;
import com.lorlero.pm.http.callback.HttpCallback;

import app.api.request.OrderFindByIdRequest;
import app.net.api.HttpResult;
import app.shop.model.OrderDetail;
import app.ui.adapter.OrderListAdapter;
import app.util.PriceFormatter;

/**
 * 退款详情：一个订单的退款进度、原因、申请时间和商品
 */
public final class OrderRefundDetailsActivity extends AppActivity {

    /**
     * Extra key shared by start and the lookup in initData.
     */
    private static final String INTENT_KEY_ID = "id";

    private TextView mStatusView;
    private TextView mReasonView;
    private TextView mTimeView;
    private TextView mOrderNoView;
    private TextView mMoneyView;
    private TextView mShopView;
    private OrderListAdapter mAdapter;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, OrderRefundDetailsActivity.class);
        intent.putExtra(INTENT_KEY_ID, id);
        // Starting from a context that is not an Activity, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_refund_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatusView = findViewById(R.id.tv_refund_status);
        mReasonView = findViewById(R.id.tv_refund_reason);
        mTimeView = findViewById(R.id.tv_refund_time);
        mOrderNoView = findViewById(R.id.tv_refund_order_number);
        mMoneyView = findViewById(R.id.tv_refund_money);
        mShopView = findViewById(R.id.tv_order_goods_name);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new OrderListAdapter(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        EasyHttp.get(this)
                .api(new OrderFindByIdRequest().setId(getString(INTENT_KEY_ID)))
                .request(new HttpCallback<HttpResult<OrderDetail>>(this) {
                    @Override
                    public void onSucceed(HttpResult<OrderDetail> result) {
                        OrderDetail order = result.getData();
                        // A success with no data leaves the views blank instead of failing.
                        if (order != null) {
                            show(order);
                        }
                    }
                });
    }

    private void show(OrderDetail order) {
        mStatusView.setText(statusText(order.getRefundStatus()));
        mReasonView.setText(order.getReason());
        mTimeView.setText(order.getRefundTime());
        mOrderNoView.setText(order.getOrderNo());
        // The actual amount is formatted by PriceFormatter before it is shown.
        mMoneyView.setText(PriceFormatter.formatPrice(order.getActualAmount()));
        mShopView.setText(order.getShopName());
        mAdapter.setData(order.getGoodsList());
    }

    /** 退款状态：1、2 待处理，3 退款成功，4、5 退款失败 */
    private int statusText(int refundStatus) {
        switch (refundStatus) {
            case 0:
                return R.string.orders_refund_none;
            case 1:
            case 2:
                return R.string.orders_refund_pending;
            case 3:
                return R.string.orders_refund_done;
            case 4:
            case 5:
                return R.string.orders_refund_failed;
            default:
                return R.string.orders_refund_in_progress;
        }
    }
}
