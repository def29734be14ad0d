/*
 * Shows a consignment order and the consignor's contact details for one order number. initData
 * fires two independent GETs with the same EXTRA_ORDER_NO value: one for the order through
 * AuctionFindById and one for the seller through AuctionGoodsUserInfoRequest. They may finish in
 * either order because each one fills only its own labels. There are no buttons or event
 * listeners, so the page shows what was loaded when it opened.
 */
package com.lorlero.pm.ui.activity.auction

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.api.request.AuctionFindById
import app.api.request.AuctionGoodsUserInfoRequest
import app.net.api.HttpResult
import app.shop.image.ImageLoader
import app.shop.model.EntrustOrder
import app.shop.model.UserBasic
import app.util.PriceFormatter
import com.hjq.http.EasyHttp
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback

/**
 * 寄售委托单详情：委托单的各项信息与寄售方（取件回显）信息
 */
class OrderDetailsEntrustActivity : AppActivity() {

    companion object {
        const val EXTRA_ORDER_NO = "orderNo"

        /**
         * orderNo becomes the id of both requests made by this page.
         */
        fun start(context: Context, orderNo: String?) {
            val intent = Intent(context, OrderDetailsEntrustActivity::class.java)
            intent.putExtra(EXTRA_ORDER_NO, orderNo)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val tvNum by lazy { findViewById<TextView>(R.id.tv_entrust_num) }
    private val tvStatus by lazy { findViewById<TextView>(R.id.tv_entrust_status) }
    private val imgEntrust by lazy { findViewById<ImageView>(R.id.img_auction) }
    private val tvName by lazy { findViewById<TextView>(R.id.tv_entrust_name) }
    private val tvMoney by lazy { findViewById<TextView>(R.id.tv_entrust_money) }
    private val tvBidCount by lazy { findViewById<TextView>(R.id.tv_auction_number) }
    private val tvShelfTime by lazy { findViewById<TextView>(R.id.tv_auction_time) }
    private val tvSellerName by lazy { findViewById<TextView>(R.id.tv_entrust_seller_name) }
    private val tvSellerPhone by lazy { findViewById<TextView>(R.id.tv_entrust_seller_phone) }

    override fun getLayoutId(): Int = R.layout.activity_order_details_entrust

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        // Neither request waits for the other; if one fails, the labels filled by the other still
        // appear.
        getOrderDetails()
        getSellerInformation()
    }

    private fun getOrderDetails() {
        EasyHttp.get(this)
            .api(AuctionFindById().setId(getString(EXTRA_ORDER_NO)))
            .request(object : HttpCallback<HttpResult<EntrustOrder>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSucceed(result: HttpResult<EntrustOrder>) {
                    // A response without data leaves every order label at its layout default,
                    // including the status.
                    val data = result.data ?: return
                    tvNum.text = "订单号：" + data.orderNum
                    ImageLoader.load(this@OrderDetailsEntrustActivity, data.imageUrl, imgEntrust)
                    tvName.text = data.goodsName
                    tvMoney.text = PriceFormatter.formatPrice(data.price)
                    // A bidCount of 3 reads "已委拍3次".
                    tvBidCount.text = "已委拍" + data.bidCount + "次"
                    // A missing shelf time shows just " 上架" rather than "null 上架".
                    tvShelfTime.text = (data.shelfTime ?: "") + " 上架"
                    // 状态文字同委托列表（EntrustAdapter）
                    tvStatus.text = when (data.statusCode) {
                        "W" -> "委拍中"
                        "D" -> "出价中"
                        "N" -> "待买家付款"
                        "S" -> "交易成功"
                        "X" -> "转拍已付款"
                        "Z" -> "转拍未付款"
                        else -> "已取消"
                    }
                }
            })
    }

    private fun getSellerInformation() {
        EasyHttp.get(this)
            .api(AuctionGoodsUserInfoRequest().setId(getString(EXTRA_ORDER_NO)))
            .request(object : HttpCallback<HttpResult<UserBasic>>(this) {
                override fun onSucceed(result: HttpResult<UserBasic>) {
                    // Only the nickname and phone of the returned user are displayed; a response
                    // without data leaves both labels unchanged.
                    val data = result.data ?: return
                    tvSellerName.text = data.nickname
                    tvSellerPhone.text = data.phone
                }
            })
    }
}
