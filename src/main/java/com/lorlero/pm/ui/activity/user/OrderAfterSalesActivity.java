/*
 * Hosts an OrdersFragment created with the argument "-1" inside fl_after_sales, and loads no data
 * of its own.
 */
package com.lorlero.pm.ui.activity.user;

import android.os.Bundle;

import com.lorlero.pm.R;
import com.lorlero.pm.app.AppActivity;

import app.ui.fragment.OrdersFragment;

/**
 * 售后：有退款的订单列表（订单列表的退款模式 "-1"），点一项看退款详情
 */
public final class OrderAfterSalesActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_after_sales;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_after_sales, OrdersFragment.Companion.newInstance("-1"))
                    .commit();
        }
    }

    @Override
    protected void initData() {
    }
}
