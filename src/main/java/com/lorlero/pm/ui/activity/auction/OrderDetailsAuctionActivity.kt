/*
 * Shows one auction order fetched by id and offers the same status-dependent left and right
 * actions as the order list row. getOrderDetails stores the response in bean and hands it to show,
 * which fills the labels and decides the status text and which buttons appear. onClick then
 * switches on the same status codes to route to payment, consignment, pick-up, logistics, or a
 * confirm dialog followed by a request. cancelOrder, signFor and removeOrder broadcast event
 * 1118487 on success, and this page reloads on 1118487, 1118488 or 1118489, so changes made here
 * or elsewhere refresh it.
 */
package com.lorlero.pm.ui.activity.auction

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.api.request.GoodsAuctionOrderCancel
import app.api.request.GoodsAuctionOrderFindById
import app.api.request.GoodsAuctionOrderRemove
import app.api.request.SignForRequest
import app.net.api.HttpResult
import app.shop.image.ImageLoader
import app.shop.model.AuctionOrder
import app.ui.dialog.CommissionFilmingDialog
import app.ui.dialog.TipsThreeDialogs
import app.util.PriceFormatter
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import com.lorlero.pm.ui.activity.user.ViewLogisticsActivity
import com.lorlero.pm.utils.eventbus.EventBean
import com.lorlero.pm.utils.eventbus.EventBusUtil
import java.util.Objects

/**
 * 拍卖订单详情：订单的各项信息，以及与列表行相同的按状态操作
 */
class OrderDetailsAuctionActivity : AppActivity() {

    companion object {
        const val EXTRA_ID = "id"

        /**
         * id is the order id that GoodsAuctionOrderFindById looks up.
         */
        fun start(context: Context, id: String?) {
            val intent = Intent(context, OrderDetailsAuctionActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val tvStatus by lazy { findViewById<TextView>(R.id.tv_auction_status) }
    private val tvNum by lazy { findViewById<TextView>(R.id.tv_auction_num) }
    private val imgAuction by lazy { findViewById<ImageView>(R.id.img_auction) }
    private val tvName by lazy { findViewById<TextView>(R.id.tv_auction_name) }
    private val tvMoney by lazy { findViewById<TextView>(R.id.tv_auction_money) }
    private val tvCount by lazy { findViewById<TextView>(R.id.tv_auction_count) }
    private val tvTotalPrice by lazy { findViewById<TextView>(R.id.tv_auction_total_price) }
    private val tvSeller by lazy { findViewById<TextView>(R.id.tv_auction_seller) }
    private val tvCreateTime by lazy { findViewById<TextView>(R.id.tv_auction_time) }
    private val tvPayTime by lazy { findViewById<TextView>(R.id.tv_auction_pay_time) }
    private val tvConsignee by lazy { findViewById<TextView>(R.id.tv_auction_consignee) }
    private val tvAddress by lazy { findViewById<TextView>(R.id.tv_auction_address) }
    private val tvExpress by lazy { findViewById<TextView>(R.id.tv_auction_express) }
    private val tvLeft by lazy { findViewById<TextView>(R.id.tv_order_left) }
    private val tvRight by lazy { findViewById<TextView>(R.id.tv_order_right) }

    /**
     * Last loaded order; it is null until a fetch returns data, and onClick ignores every tap
     * while it is null.
     */
    private var bean: AuctionOrder? = null

    override fun getLayoutId(): Int = R.layout.activity_order_details_auction

    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.tv_order_left, R.id.tv_order_right)
    }

    override fun initData() {
        // 按钮在详情到达前不显示
        tvLeft.visibility = View.GONE
        tvRight.visibility = View.GONE
        getOrderDetails()
    }

    override fun isRegisteredEventBus(): Boolean = true

    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        when (event.code) {
            // Reloads from the server instead of patching the shown order, so status text and
            // buttons are rebuilt from the current server copy.
            1118487, 1118488, 1118489 -> getOrderDetails()
        }
    }

    private fun getOrderDetails() {
        EasyHttp.get(this)
            .api(GoodsAuctionOrderFindById().setId(getString(EXTRA_ID)))
            .request(object : HttpCallback<HttpResult<AuctionOrder>>(this) {
                override fun onSucceed(result: HttpResult<AuctionOrder>) {
                    // A response without data sets bean back to null without calling show, so the
                    // old text and buttons stay on screen but clicks do nothing.
                    bean = result.data
                    bean?.let { show(it) }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun show(order: AuctionOrder) {
        tvNum.text = "订单号：" + order.orderNo
        ImageLoader.load(this, order.imageUrl, imgAuction)
        tvName.text = order.goodsName
        tvMoney.text = PriceFormatter.formatPrice(order.price)
        tvCount.text = "共" + order.orderCount + "件"
        // The total label uses the same price field as the unit price line.
        tvTotalPrice.text = PriceFormatter.formatPrice(order.price)
        tvSeller.text = order.shopUserName
        tvCreateTime.text = order.createTime
        tvPayTime.text = order.payTime
        // Null parts become empty strings so a missing name or phone does not print "null"; Kotlin
        // string concatenation would otherwise insert that word.
        tvConsignee.text = (order.linkPerson ?: "") + "  " + (order.linkPhone ?: "")
        tvAddress.text = (order.area ?: "") + (order.shipAddress ?: "")
        tvExpress.text = (order.expressCompany ?: "") + "  " + (order.expressNo ?: "")
        // Both buttons are hidden first so that a reload after a status change cannot leave a
        // button from the previous status visible.
        tvLeft.visibility = View.GONE
        tvRight.visibility = View.GONE
        // 状态文字与按钮同列表行（AuctionOrderAdapter）
        when (order.status) {
            "W", "P", "N" -> {
                tvStatus.text = "待付款"
                tvRight.visibility = View.VISIBLE
                tvRight.text = "立即支付"
                // W, P and N all count as unpaid; orders tagged slap get only the pay button and
                // cannot be cancelled.
                if (order.goodsTag != "slap") {
                    tvLeft.visibility = View.VISIBLE
                    tvLeft.text = "取消订单"
                }
            }
            "S" -> {
                tvStatus.text = "已付款"
                tvLeft.visibility = View.VISIBLE
                tvLeft.text = "提取拍品"
                // Slap-tagged orders can be picked up but are not offered for consignment.
                if (order.goodsTag != "slap") {
                    tvRight.visibility = View.VISIBLE
                    tvRight.text = "  委拍  "
                }
            }
            "Z" -> {
                tvStatus.text = "转拍未付款"
                tvLeft.visibility = View.VISIBLE
                tvLeft.text = "提取拍品"
                tvRight.visibility = View.VISIBLE
                tvRight.text = "  去付款  "
            }
            "X" -> tvStatus.text = "转拍已付款"
            "E2" -> tvStatus.text = "已完成"
            "E1" -> {
                tvStatus.text = "待收货"
                tvLeft.visibility = View.VISIBLE
                tvLeft.text = "查看物流"
                tvRight.visibility = View.VISIBLE
                tvRight.text = "确认收货"
            }
            "E" -> tvStatus.text = "待发货"
            else -> {
                // Any status not listed above, including null, is shown as cancelled and offered
                // for deletion.
                tvStatus.text = "已取消"
                tvLeft.visibility = View.VISIBLE
                tvLeft.text = "删除订单"
            }
        }
    }

    @SingleClick
    override fun onClick(view: View?) {
        super.onClick(view)
        val order = bean ?: return
        when (view?.id) {
            // Right-button routing mirrors show: S opens the rate dialog and then
            // ContractActivity, Z opens DelegatedPaymentActivity, E1 asks before confirming
            // receipt, and the unpaid codes open payment. Statuses with no right button match no
            // branch and do nothing.
            R.id.tv_order_right -> when (order.status) {
                "S" -> CommissionFilmingDialog.Builder(this)
                    .setListener { _, piBi -> ContractActivity.start(this, order.goodsId, piBi) }
                    .show()
                "Z" -> DelegatedPaymentActivity.start(this, order.goodsId)
                "E1" -> confirm("您确定收到货了吗") { signFor(order.orderPayId) }
                "N", "P", "W" -> OrderPayAuctionActivity.start(this, order.goodsId, "1", order.shopUserId)
            }
            // X, E2 and E fall into the left else branch but show no left button, so the delete
            // confirmation is reached from the cancelled state.
            R.id.tv_order_left -> when (order.status) {
                "S", "Z" -> PickUpGoodsActivity.start(this, order.id, order.imageUrl, order.goodsName,
                    order.originalPrice.toString(), order.orderCount.toString())
                "E1" -> ViewLogisticsActivity.launch(this, order.orderPayId)
                "N", "P", "W" -> confirm("您确定要取消订单吗") { cancelOrder(order.orderNo) }
                else -> confirm("您确定要删除订单吗") { removeOrder(order.id) }
            }
        }
    }

    /**
     * action runs only from the dialog's onConfirm callback; no other button of the dialog
     * triggers it.
     */
    private fun confirm(title: String, action: () -> Unit) {
        TipsThreeDialogs.TipsThreeDialogBuilder(this)
            .setTitleText(title)
            .setListener(object : TipsThreeDialogs.OnThreeButtonListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    action()
                }
            })
            .show()
    }

    /**
     * Cancelling uses the order number, whereas signFor sends the payment id and removeOrder the
     * order id.
     */
    private fun cancelOrder(orderNo: String?) {
        EasyHttp.post(this)
            .api(GoodsAuctionOrderCancel().setOrderNo(orderNo))
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast("取消成功")
                    // This page receives its own broadcast and reloads, so the status and buttons
                    // switch to the cancelled state.
                    EventBusUtil.sendEvent(EventBean(1118487, ""))
                }
            })
    }

    private fun signFor(orderPayId: String?) {
        EasyHttp.get(this)
            .api(SignForRequest().setId(orderPayId))
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast("确认收货成功")
                    EventBusUtil.sendEvent(EventBean(1118487, ""))
                }
            })
    }

    private fun removeOrder(id: String?) {
        EasyHttp.delete(this)
            .api(GoodsAuctionOrderRemove().setId(id))
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast("删除成功")
                    // Waits 500 ms so the success toast can be seen. The broadcast is sent before
                    // finish so other listening screens can drop the deleted order.
                    postDelayed({
                        EventBusUtil.sendEvent(EventBean(1118487, ""))
                        finish()
                    }, 500)
                }
            })
    }
}
