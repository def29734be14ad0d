/*
 * Tells the user a payment password already exists. The change button opens
 * PaymentPasswordSettingActivity and finishes this page, so going back from the setting screen
 * skips this one.
 */
package com.lorlero.pm.ui.activity.pay

import android.os.Bundle
import android.view.View
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity

/**
 * 已设置支付/提现密码：告知已设置，可去修改（修改与设置同一流程）
 */
class PasswordHasBeenSetActivity : AppActivity() {

    override fun getLayoutId(): Int = R.layout.activity_password_has_been_set

    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.btn_pay_password_change)
    }

    override fun initData() {
    }

    @SingleClick
    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.btn_pay_password_change) {
            startActivity(PaymentPasswordSettingActivity::class.java)
            finish()
        }
    }
}
