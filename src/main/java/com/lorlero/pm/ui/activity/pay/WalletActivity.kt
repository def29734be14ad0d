/*
 * Shows the user's wallet as three balance rows filled from a user-info request, plus a settings
 * row. initData fires the request, and its success callback stores the profile in bean and writes
 * the formatted amounts into the rows. The balance rows all open SellerBalanceActivity with
 * different indices, but only once bean is non-null. Matching event-bus events schedule a delayed
 * re-fetch, so the shown figures follow later changes.
 */
package com.lorlero.pm.ui.activity.pay

import android.os.Bundle
import android.view.View
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import app.net.api.HttpResult
import app.api.request.UserInfoRequest
import app.shop.model.UserProfile2 as UserBean
import app.util.PriceFormatter
import com.lorlero.pm.utils.eventbus.EventBean
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.SettingBar

class WalletActivity : AppActivity() {
    
    private val sbSetting by lazy { findViewById<SettingBar>(R.id.sb_setting) }
    private val sbPromotion by lazy { findViewById<SettingBar>(R.id.sb_promotion) }
    private val sbSeller by lazy { findViewById<SettingBar>(R.id.sb_seller) }
    private val sbMargin by lazy { findViewById<SettingBar>(R.id.sb_margin) }

    /**
     * Overwritten on each successful response, even with null, and used as the gate for the
     * balance-row clicks in onClick.
     */
    var bean: UserBean? = null

    /**
     * 加载钱包数据
     */
    private fun getUserInfo() {
        EasyHttp.post(this)
            .api(UserInfoRequest())
            .request(object : HttpCallback<HttpResult<UserBean>>(this) {
                override fun onSucceed(data: HttpResult<UserBean>) {
                    bean = data.data
                    // A null payload clears bean but leaves the previously shown amounts on
                    // screen.
                    val info = bean ?: return
                    // 更新 UI
                    sbPromotion.setRightText(PriceFormatter.formatNumber(info.balance))
                    sbSeller.setRightText(PriceFormatter.formatNumber(info.lootBalance))
                    sbMargin.setRightText(PriceFormatter.formatNumber(info.promiseAmount))
                }
            })
    }

    override fun getLayoutId(): Int = R.layout.activity_wallet

    override fun initView(savedInstanceState: Bundle?) {        
        setOnClickListener(sbSetting, sbPromotion, sbSeller, sbMargin)
    }

    override fun initData() {
        getUserInfo()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view) {
            sbSetting -> {
                // 设置
                startActivity(PaymentSettingsActivity::class.java)
            }
            sbPromotion -> {
                // 推广收益
                if (bean != null) {
                    // The second argument differs per row: 0 here, 1 for seller balance, 2 for
                    // margin.
                    SellerBalanceActivity.start(this, 0)
                }
            }
            sbSeller -> {
                // 卖家余额
                if (bean != null) {
                    SellerBalanceActivity.start(this, 1)
                }
            }
            sbMargin -> {
                // 保证金
                if (bean != null) {
                    SellerBalanceActivity.start(this, 2)
                }
            }
        }
    }

    override fun isRegisteredEventBus(): Boolean = true

    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        // 收到这几类事件后，延迟 500ms 刷新钱包数据
        if (event.code == 1118488 || event.code == 1118489 || event.code == 1118496) {
            // Each matching event queues its own refresh, so several events in quick succession
            // send several requests.
            postDelayed({
                getUserInfo()
            }, 500)
        }
    }
}
