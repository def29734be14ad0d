/*
 * Confirms an order for a rush-bid lot. The lot image, name and price come from launch extras,
 * with the same price shown as subtotal and total. The delivery address comes from the first
 * address the server returns, or is replaced when an address event arrives on the event bus.
 * Confirming posts the lot token, then on success posts an event, opens the auction payment page
 * and closes this one. Address area and prompt are toggled so exactly one of them is visible.
 */
package com.lorlero.pm.ui.activity.auction

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.api.request.CreateLimitOrderRequest
import app.api.request.ShipAddressPageRequest
import app.net.api.ApiData
import app.net.api.HttpResult
import app.shop.image.ImageLoader
import app.util.PriceFormatter
import com.hjq.http.EasyHttp
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import com.lorlero.pm.http.response.AddressListBean
import com.lorlero.pm.ui.activity.user.AddressActivity
import com.lorlero.pm.utils.eventbus.EventBean
import com.lorlero.pm.utils.eventbus.EventBusUtil

/**
 * 抢拍确认订单：拍品和收货地址，凭抢拍凭证下单，然后去付款
 */
class ConfirmOrderAuctionActivity : AppActivity() {

    private val rlAddress by lazy { findViewById<RelativeLayout>(R.id.rl_order_address) }
    private val tvNoAddress by lazy { findViewById<TextView>(R.id.tv_no_address) }
    private val tvOrderName by lazy { findViewById<TextView>(R.id.tv_order_name) }
    private val tvOrderPhone by lazy { findViewById<TextView>(R.id.tv_order_phone) }
    private val tvOrderAddress by lazy { findViewById<TextView>(R.id.tv_order_address) }
    private val imgGoods by lazy { findViewById<ImageView>(R.id.img_order_goods) }
    private val tvGoodsName by lazy { findViewById<TextView>(R.id.tv_order_goods_name) }
    private val tvGoodsMoney by lazy { findViewById<TextView>(R.id.tv_order_goods_money) }
    private val tvTotal by lazy { findViewById<TextView>(R.id.tv_order_total) }

    override fun getLayoutId(): Int {
        return R.layout.activity_confirm_order_auction
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The confirm button plus both address views (the empty prompt and the filled card) are
        // clickable.
        setOnClickListener(R.id.tv_order_ok, R.id.tv_no_address, R.id.rl_order_address)
    }

    override fun initData() {
        ImageLoader.load(getContext(), getString(EXTRA_IMAGE), imgGoods)
        tvGoodsName.text = getString(EXTRA_NAME)
        // A missing price extra reads as 0.0; subtotal and total are both this one price.
        val price = intent.getDoubleExtra(EXTRA_PRICE, 0.0)
        tvGoodsMoney.text = PriceFormatter.formatPrice(price)
        tvTotal.text = PriceFormatter.formatPrice(price)
        // The address is loaded after the goods fields are filled; the request asks for page 1
        // with size 1, so at most one address comes back.
        getAddressList()
    }

    @SingleClick
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            // Both the empty prompt and the address card open the address screen.
            R.id.tv_no_address, R.id.rl_order_address -> AddressActivity.start(this, "1")
            R.id.tv_order_ok -> createOrder()
        }
    }

    private fun getAddressList() {
        EasyHttp.get(this).api(ShipAddressPageRequest().setCurrentPage(1).setPageSize(1))
            .request(object : HttpCallback<HttpResult<ApiData<List<AddressListBean>>>>(this) {
                override fun onSucceed(result: HttpResult<ApiData<List<AddressListBean>>>) {
                    // An empty row list gives null, which shows the "no address" prompt.
                    showAddress(result.data.rows.firstOrNull())
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun showAddress(bean: AddressListBean?) {
        // Exactly one of the card and the prompt is visible; for null the method returns after
        // switching them.
        rlAddress.visibility = if (bean == null) View.GONE else View.VISIBLE
        tvNoAddress.visibility = if (bean == null) View.VISIBLE else View.GONE
        bean ?: return
        tvOrderName.text = bean.linkPerson
        tvOrderPhone.text = bean.linkPhone
        // Area and street address are joined with no separator.
        tvOrderAddress.text = bean.area + bean.shipAddress
    }

    /**
     * 凭抢拍凭证生成拍品订单，成功后和其他拍中的拍品一样去付款
     */
    private fun createOrder() {
        // The request carries only the token extra; goods id, price and address are not sent with
        // it.
        EasyHttp.post(this).api(CreateLimitOrderRequest().setToken(getString(EXTRA_TOKEN)))
            .request(object : HttpCallback<HttpResult<Any>>(this) {
                override fun onSucceed(result: HttpResult<Any>) {
                    // The event with the goods id is posted before navigation, so subscribers see
                    // it before this page finishes.
                    EventBusUtil.post(EventBean(1118498, getString(EXTRA_GOODS_ID)))
                    OrderPayAuctionActivity.start(this@ConfirmOrderAuctionActivity, getString(EXTRA_GOODS_ID), "0",
                        getString(EXTRA_USER_ID))
                    // Finishing keeps Back on the payment page from returning to an already placed
                    // order.
                    finish()
                }
            })
    }

    /**
     * Opting in is what makes onEventBusCome receive events.
     */
    override fun isRegisteredEventBus(): Boolean {
        return true
    }

    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        // Only events with this code are handled; their data must be an AddressListBean or the
        // cast throws.
        if (event.code == 1118486) {
            showAddress(event.data as AddressListBean)
        }
    }

    companion object {
        const val EXTRA_TOKEN = "token"
        const val EXTRA_IMAGE = "image"
        const val EXTRA_NAME = "name"
        const val EXTRA_PRICE = "price"
        const val EXTRA_GOODS_ID = "goodsId"
        const val EXTRA_USER_ID = "userId"

        /**
         * All values travel as intent extras under the EXTRA_* keys; price is stored as a double.
         */
        fun start(context: Context, token: String?, image: String?, name: String?, price: Double,
                  goodsId: String?, userId: String?) {
            val intent = Intent(context, ConfirmOrderAuctionActivity::class.java)
            intent.putExtra(EXTRA_TOKEN, token)
            intent.putExtra(EXTRA_IMAGE, image)
            intent.putExtra(EXTRA_NAME, name)
            intent.putExtra(EXTRA_PRICE, price)
            intent.putExtra(EXTRA_GOODS_ID, goodsId)
            intent.putExtra(EXTRA_USER_ID, userId)
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
