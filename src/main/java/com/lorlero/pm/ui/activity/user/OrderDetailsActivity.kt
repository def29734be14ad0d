/*
 * Shows one order, fetched by the id extra, and turns its order status and refund status into up
 * to three action buttons. initData hides the buttons and requests the order. The response fills
 * the views and sets orderStatus, which setButton may rewrite to 100 or 104 when a refund exists.
 * onClick branches on that value to open refund, logistics or appraisal screens, to confirm a
 * delete, cancel or receipt, or to start payment through Alipay, WeChat or UnionPay. Successful
 * actions and payments post event codes, and onEventBusCome answers some of them by fetching the
 * order again.
 */
package com.lorlero.pm.ui.activity.user

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.chinapay.mobilepayment.activity.MainActivity
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.HttpResult
import app.api.request.OrderCancel
import app.api.request.OrderFindByIdRequest
import app.api.request.OrderRemove
import app.api.request.PayOrderListRequest
import app.api.request.SignForRequest
import app.shop.model.PayResult as AppOrderPayBean
import app.shop.model.OrderDetail
import app.ui.adapter.OrderListAdapter
import app.ui.dialog.ChoiceDialog
import app.ui.dialog.TipsThreeDialogs
import app.util.ClipboardUtils
import com.lorlero.pm.utils.PayResult
import app.util.PriceFormatter
import com.lorlero.pm.utils.eventbus.EventBean
import com.lorlero.pm.utils.eventbus.EventBusUtil
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.chinapay.mobilepayment.global.CPGlobalInfo
import com.chinapay.mobilepayment.global.ResultInfo
import com.chinapay.mobilepayment.utils.Utils
import org.json.JSONException
import org.json.JSONObject
import java.util.Objects

/**
 * 订单详情
 */
class OrderDetailsActivity : AppActivity() {
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    /**
     * Holds the last non-null order from getQueryOrdersById. setButton dereferences it with !!,
     * which holds because setButton is only called inside the non-null branch of that response.
     */
    private var bean: OrderDetail? = null
    private var childAdapter: OrderListAdapter? = null
    /**
     * Each view is looked up on its first access and the result is cached, so the first read has
     * to happen after the layout is in place.
     */
    private val tvOrderCount by lazy { findViewById<TextView>(R.id.tv_order_count) }
    private val tvPreferentialMoney by lazy { findViewById<TextView>(R.id.tv_order_preferential_money) }
    private val tvCoupons by lazy { findViewById<TextView>(R.id.tv_order_coupons) }
    private val tvFranking by lazy { findViewById<TextView>(R.id.tv_order_franking) }
    private val tvPaidAmount by lazy { findViewById<TextView>(R.id.tv_order_paid_in_amount) }
    /**
     * Holds either a server status (1 to 12 are labelled) or the 100 or 104 that setButton
     * substitutes when a refund exists. The default of 1 is never acted on before the first
     * response, because initData hides all three buttons.
     */
    private var orderStatus = 1
    private val tvLeft by lazy { findViewById<TextView>(R.id.tv_order_left) }
    private val tvCentre by lazy { findViewById<TextView>(R.id.tv_order_centre) }
    private val tvRight by lazy { findViewById<TextView>(R.id.tv_order_right) }
    private val tvName by lazy { findViewById<TextView>(R.id.tv_order_name) }
    private val tvPhone by lazy { findViewById<TextView>(R.id.tv_order_phone) }
    private val tvAddress by lazy { findViewById<TextView>(R.id.tv_order_address) }
    private val tvMoney by lazy { findViewById<TextView>(R.id.tv_order_money) }
    private val tvOrderNumber by lazy { findViewById<TextView>(R.id.tv_order_order_number) }
    private val tvPaymentMethod by lazy { findViewById<TextView>(R.id.tv_order_payment_method) }
    private val tvGoodsName by lazy { findViewById<TextView>(R.id.tv_order_goods_name) }
    private val tvOrderTime by lazy { findViewById<TextView>(R.id.tv_order_order_time) }
    private val tvTotalMoney by lazy { findViewById<TextView>(R.id.tv_order_total_money) }
    private val tvGoodsStatus by lazy { findViewById<TextView>(R.id.tv_order_status) }

    // 赋值成功返回的订单ID
    private var id = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_order_details
    }

    /**
     * Returning true opts this screen into event delivery, which onEventBusCome needs to refresh
     * the order after payments and order actions.
     */
    override fun isRegisteredEventBus(): Boolean {
        return true
    }

    /**
     * Registers one click handler for the three action buttons and the copy button. It also
     * creates the IWXAPI that getOrderPay and wxPay dereference with !!, so this must run before
     * any payment choice is made.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.tv_order_left, R.id.tv_order_centre, R.id.tv_order_right, R.id.tv_order_duplicate)

        // 微信支付
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false)
    }

    /**
     * The adapter is attached before the request, so the response only has to call setData. The
     * buttons stay hidden until setButton knows the status.
     */
    override fun initData() {
        childAdapter = OrderListAdapter(this)
        recyclerView.adapter = childAdapter
        hideButton()
        getQueryOrdersById()
    }

    // 删除订单
    private fun getDeleteOrder() {
        // Sends the id from the launch extra, not the id field filled by the response. On success
        // it shows a toast, then after 500 ms closes the screen and posts 1118487.
        EasyHttp.post(this)
                .api(OrderRemove().setId(getString(ID_KEY)))
                .request(object : HttpCallback<HttpResult<Objects>>(this) {
                    override fun onSucceed(result: HttpResult<Objects>) {
                        toast("删除成功")
                        postDelayed({
                            finish()
                            // finish only asks for the screen to close, so the event post in the
                            // same runnable still runs.
                            EventBusUtil.post(EventBean<String>(1118487, ""))
                        }, 500)
                    }
                })
    }

    // 取消订单
    private fun getOrderCancel() {
        // Follows the same flow as deletion but uses a PUT request: toast, a 500 ms delay, finish,
        // then event 1118487.
        EasyHttp.put(this).api(OrderCancel().setId(getString(ID_KEY)))
                .request(object : HttpCallback<HttpResult<Objects>>(this) {
                    override fun onSucceed(result: HttpResult<Objects>) {
                        toast("取消成功")
                        postDelayed({
                            finish()
                            EventBusUtil.post(EventBean<String>(1118487, ""))
                        }, 500)
                    }
                })
    }

    //点击事件
    @SingleClick
    override fun onClick(view: View?) {
        // Every button branch reads orderStatus after setButton has possibly rewritten it. For
        // example, status 3 with refundStatus 1 becomes 100: the left button opens refund details,
        // the centre button opens logistics, and the right button asks for receipt confirmation.
        super.onClick(view)
        val viewId = view?.id
        if (viewId == R.id.tv_order_duplicate) {
            // Copies the order number exactly as the view shows it, so nothing is copied
            // meaningfully before the first response arrives.
            ClipboardUtils.copyToClipboard(getActivity(), tvOrderNumber.text.toString())
        } else if (viewId == R.id.tv_order_left) { // 删除退款
            // Status 2 or 3 survives here only when refundStatus is 0, so these statuses open a
            // new refund request. Statuses 100 and 104 open the existing refund. Any other value,
            // such as 8, 11 or 12 where the left button reads delete, asks for confirmation before
            // deleting.
            when (orderStatus) {
                2, 3 -> OrderRefundActivity.start(getActivity(), getString(ID_KEY))
                100, 104 -> OrderRefundDetailsActivity.start(getActivity(), getString(ID_KEY))
                else -> TipsThreeDialogs.TipsThreeDialogBuilder(getActivity())
                        .setTitleText("您确定要删除订单吗")
                        .setListener(DeleteOrderListener()).show()
            }
        } else if (viewId == R.id.tv_order_centre) { //取消物流
            // Only status 1 (cancel) and statuses 3 and 100 (logistics) react. Other values ignore
            // the click, and in those states the centre button is normally hidden anyway.
            when (orderStatus) {
                1 -> TipsThreeDialogs.TipsThreeDialogBuilder(this)
                        .setTitleText("您确定要取消订单吗")
                        .setListener(CancelOrderListener()).show()
                3, 100 -> ViewLogisticsActivity.launch(getActivity(), getString(ID_KEY))
            }
        } else if (R.id.tv_order_right == viewId) { // 支付评价
            when (orderStatus) {
                1 -> {
                    // Payment uses the id field taken from the response, not the launch extra. An
                    // empty id means no order has been loaded yet.
                    if (TextUtils.isEmpty(id)) {
                        toast("未获取到订单哦~")
                        return
                    }
                    // The order of this list decides the position passed to getOrderPay: 0 is
                    // ALIPAY, 1 is WXPAY, and 2 falls through to CHINAPAY.
                    val strings = ArrayList<String>()
                    strings.add("支付宝")
                    strings.add("微信")
                    strings.add("银联支付")
                    ChoiceDialog.Builder(this).setList(strings).setListener(PayMethodSelectListener()).show()
                }
                // Status 100 also covers orders that were in status 3 with a refund, so receipt
                // can still be confirmed while a refund is open.
                3, 100 -> TipsThreeDialogs.TipsThreeDialogBuilder(this).setTitleText("您确定收到货了吗")
                        .setListener(ConfirmReceiptListener()).show()
                4, 104 -> AppraiseActivity.start(getActivity(), getString(ID_KEY))
            }
        }
    }

    /**
     * Refetches only for 1118487, 1118488 and 1118489. The 1118499 that a failed UnionPay payment
     * posts is not in this list, so a failure leaves the shown order unchanged.
     */
    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        if (event.code == 1118487
                || event.code == 1118488
                || event.code == 1118489) {
            getQueryOrdersById()
        }
    }

    // 订单详情刷新
    private fun getQueryOrdersById() {
        // Requests the order by the launch extra id. A success whose data is null leaves every
        // view and button as it was.
        EasyHttp.put(this)
                .api(OrderFindByIdRequest().setId(getString(ID_KEY)))
                .request(object : HttpCallback<HttpResult<OrderDetail>>(this) {
                    @SuppressLint("SetTextI18n")
                    override fun onSucceed(result: HttpResult<OrderDetail>) {
                        bean = result.getData()
                        if (bean != null) {
                            // Kept for getOrderPay, which places it in the list of orders to pay.
                            id = bean!!.getId()
                            tvName.text = bean!!.getLinkPerson()
                            tvPhone.text = bean!!.getLinkPhone()
                            tvAddress.text = bean!!.getArea()
                            tvGoodsName.text = bean!!.getShopName()

                            // 实际支付的金额
                            tvMoney.text = PriceFormatter.formatPrice(bean!!.getActualAmount())
                            // 金额
                            tvPaidAmount.text = PriceFormatter.formatPrice(bean!!.getActualAmount())
                            tvTotalMoney.text = PriceFormatter.formatPrice(bean!!.getActualAmount())
                            // The count is built by concatenation, so a count of 3 shows as 共3件.
                            tvOrderCount.text = "共" + bean!!.getCount() + "件"
                            // Postage and coupon values are concatenated raw after the currency
                            // sign and are not passed through PriceFormatter, so their digits
                            // appear as the getter's string form gives them.
                            tvFranking.text = "¥" + bean!!.getPostage()
                            tvOrderNumber.text = bean!!.getOrderNo()
                            tvPaymentMethod.text = bean!!.getTradeType()
                            tvCoupons.text = "-¥" + bean!!.getCouponPrice()
                            // The same coupon price fills both the coupon view and the discount
                            // view, each with a minus sign.
                            tvPreferentialMoney.text = "-¥" + bean!!.getCouponPrice()
                            // TextUtils.isEmpty treats null and "" alike, so an order with no pay
                            // time shows its creation time instead.
                            if (!TextUtils.isEmpty(bean!!.getPayTime())) {
                                tvOrderTime.text = bean!!.getPayTime()
                            } else {
                                tvOrderTime.text = bean!!.getCreateTime()
                            }
                            /**
                             * 子订单列表
                             */
                            if (bean!!.getGoodsList() != null && bean!!.getGoodsList().isNotEmpty()) {
                                // A null or empty goods list leaves the adapter as it is, so a
                                // refresh does not clear rows shown earlier.
                                childAdapter!!.setData(bean!!.getGoodsList())
                            }
                            /**
                             * 订单状态
                             */
                            orderStatus = bean!!.getOrderStatus()
                            // Only the raw server status chooses the label. Values outside 1 to 12
                            // show the fallback label.
                            when (bean!!.getOrderStatus()) {
                                1 -> tvGoodsStatus.text = "待付款"
                                2 -> tvGoodsStatus.text = "待发货"
                                3 -> tvGoodsStatus.text = "待收货"
                                4 -> tvGoodsStatus.text = "待评价"
                                5 -> tvGoodsStatus.text = "已完成"
                                6 -> tvGoodsStatus.text = "待处理"
                                7 -> tvGoodsStatus.text = "退货中"
                                8 -> tvGoodsStatus.text = "已退款"
                                9 -> tvGoodsStatus.text = "退货失败"
                                10 -> tvGoodsStatus.text = "拒绝退货"
                                11 -> tvGoodsStatus.text = "交易关闭"
                                12 -> tvGoodsStatus.text = "已取消"
                                else -> tvGoodsStatus.text = "未知"
                            }
                            // This must follow the assignment of orderStatus, because setButton
                            // reads it and may overwrite it with 100 or 104. Each refresh
                            // reassigns the raw status first, so the substitution does not build
                            // up across refreshes.
                            setButton()
                        }
                    }
                })
    }

    // 确认收货
    private fun getSignFor() {
        // Confirms receipt with a PUT request, then finishes and posts 1118487 after 500 ms, like
        // cancel and delete.
        EasyHttp.put(this)
                .api(SignForRequest().setId(getString(ID_KEY)))
                .request(object : HttpCallback<HttpResult<Objects>>(getActivity()) {
                    override fun onSucceed(result: HttpResult<Objects>) {
                        toast("确认收货成功")
                        postDelayed({
                            finish()
                            EventBusUtil.post(EventBean<String>(1118487, ""))
                        }, 500)
                    }
                })
    }

    /**
     * 隐藏按钮并恢复默认样式
     */
    private fun hideButton() {
        // Resets the grey style on the left and centre buttons because setButton turns the left
        // button red for status 2. Without this reset, a later refresh would keep that style. The
        // right button's style is never changed, so it is not reset.
        tvLeft.visibility = View.GONE
        tvCentre.visibility = View.GONE
        tvRight.visibility = View.GONE
        tvCentre.setBackgroundResource(R.drawable.shape_grey_kong24)
        tvCentre.setTextColor(resources.getColor(R.color.cb9))
        tvLeft.setBackgroundResource(R.drawable.shape_grey_kong24)
        tvLeft.setTextColor(resources.getColor(R.color.cb9))
    }

    private fun setButton() {
        // Starts from the hidden, grey state and then shows buttons by status. For example, status
        // 2 with refundStatus 0 shows only a red refund button, and orderStatus stays 2, so a left
        // click opens the refund request.
        hideButton()
        when (orderStatus) {
            1 -> {
                tvCentre.visibility = View.VISIBLE
                tvRight.visibility = View.VISIBLE
                tvCentre.text = "取消订单"
                tvRight.text = "立即支付"
            }
            // When a refund already exists, this branch shows nothing. The refund block below then
            // shows the left button with its refund label instead.
            2 -> if (bean!!.getRefundStatus() == 0) {
                tvLeft.visibility = View.VISIBLE
                tvLeft.text = "退款"
                tvLeft.setBackgroundResource(R.drawable.shape_red_kong2)
                tvLeft.setTextColor(resources.getColor(R.color.app_button_color))
            }
            3 -> {
                if (bean!!.getRefundStatus() == 0) {
                    tvLeft.visibility = View.VISIBLE
                    tvLeft.text = "退款"
                }
                tvCentre.visibility = View.VISIBLE
                tvRight.visibility = View.VISIBLE
                tvCentre.text = "查看物流"
                tvRight.text = "确认收货"
            }
            4 -> {
                tvRight.visibility = View.VISIBLE
                tvRight.text = "评价"
            }
            // Statuses 8, 11 and 12 only offer deletion. Statuses 5, 6, 7, 9, 10 and unknown
            // values show no button unless a refund exists.
            8, 11, 12 -> {
                tvLeft.visibility = View.VISIBLE
                tvLeft.text = "删除订单"
            }
        }
        // 存在退款状态时，按钮点击改走退款相关的状态码
        val refundStatus = bean!!.getRefundStatus()
        // This runs after the status switch, so its left label replaces any left label set above.
        // RefundStatus 1 shows an in-progress label, and every other non-zero value shows a
        // details label.
        if (refundStatus != 0) {
            when (refundStatus) {
                1 -> {
                    tvLeft.visibility = View.VISIBLE
                    tvLeft.text = "退款申请中"
                }
                else -> {
                    tvLeft.visibility = View.VISIBLE
                    tvLeft.text = "查看详情"
                }
            }
            // Status 4 becomes 104 and keeps the right appraise action. Every other status becomes
            // 100. For example, status 4 with refundStatus 2 shows appraise on the right and
            // details on the left, and both clicks go to the 104 branches.
            orderStatus = if (orderStatus == 4) {
                104
            } else {
                100
            }
        }
    }

    /**
     * 确认收货
     */
    private inner class ConfirmReceiptListener : TipsThreeDialogs.OnThreeButtonListener {
        override fun onConfirm(dialog: BaseDialog?) {
            // Runs only after the user accepts the confirmation dialog opened for status 3 or 100.
            getSignFor()
        }
    }

    /**
     * 支付宝 微信支付 选择
     */
    private inner class PayMethodSelectListener : ChoiceDialog.OnChoiceListener<Any> {
        /**
         * The position indexes the three-item list built in onClick. The data argument is not
         * used.
         */
        override fun onSelected(dialog: BaseDialog?, position: Int, data: Any?) {
            getOrderPay(position)
        }
    }

    /**
     * 取消订单
     */
    private inner class CancelOrderListener : TipsThreeDialogs.OnThreeButtonListener {
        override fun onConfirm(dialog: BaseDialog) {
            getOrderCancel()
        }

        /**
         * Left empty, so declining the cancel dialog sends no request.
         */
        override fun onCancel(dialog: BaseDialog) {
        }
    }

    /**
     * 删除订单
     */
    private inner class DeleteOrderListener : TipsThreeDialogs.OnThreeButtonListener {
        override fun onConfirm(dialog: BaseDialog?) {
            getDeleteOrder()
        }
    }

    // 银联支付结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 100 matches the code used to launch the UnionPay activity in getOrderPay.
        super.onActivityResult(requestCode, resultCode, data)
        // UnionPay results are processed only when CPGlobalInfo.payType is neither "WXP" nor
        // "ALP". Otherwise a request code 100 result is ignored.
        if (CPGlobalInfo.payType != "WXP"
                && CPGlobalInfo.payType != "ALP") {
            if (requestCode == 100) {
                //支付完成，通过返回码判断支付结果
                if (data == null) {
                    return
                }
                // A missing data intent or a missing resultInfo extra ends processing silently,
                // with no toast and no event.
                val resultInfo = data.getSerializableExtra("resultInfo") as ResultInfo?
                if (resultInfo != null) {
                    //响应码
                    val respCode = resultInfo.getRespCode()
                    //响应消息
                    resultInfo.getRespMsg()
                    //贵方后台与银联核验的唯一标识
                    resultInfo.getOrderInfo()
                    // Only 0000 counts as success. It posts 1118489, which makes onEventBusCome
                    // reload the order. Any other code posts 1118499.
                    if ("0000" == respCode) {
                        toast("支付成功")
                        EventBusUtil.post(EventBean<String>(1118489, ""))
                    } else {
                        toast("支付失败")
                        EventBusUtil.post(EventBean<String>(1118499, ""))
                    }
                }
            }
        }
    }

    /***
     * 获取订单支付信息
     *
     * 0:支付宝支付
     * 1:微信支付
     * 其他:银联支付
     */
    private fun getOrderPay(position: Int) {
        // The WeChat install check happens before the server request, so no pay parameters are
        // requested when WeChat is missing.
        if (position == 1) {
            if (!api!!.isWXAppInstalled) {
                toast("未安装微信")
                return
            }
        }
        // Every position other than 0 and 1 falls back to CHINAPAY, and the success branch below
        // treats it the same way.
        var tradeType = "CHINAPAY"
        if (position == 0) {
            tradeType = "ALIPAY"
        } else if (position == 1) {
            tradeType = "WXPAY"
        }
        // The request always carries a single-element list holding the order id loaded from the
        // response.
        val orderList = ArrayList<String?>()
        orderList.add(id)
        EasyHttp.get(this)
                .api(PayOrderListRequest().setTradeType(tradeType).setOrderList(orderList))
                .request(object : HttpCallback<HttpResult<AppOrderPayBean>>(this@OrderDetailsActivity) {
                    override fun onSucceed(result: HttpResult<AppOrderPayBean>) {
                        val payResult = result.getData()
                        // The success handler branches on the same position, so the trade type
                        // sent and the SDK used always match.
                        if (position == 0) {
                            aliPay(payResult.getPayInfo().getAliPay())
                        } else if (position == 1) {
                            wxPay(payResult.getPayInfo())
                        } else {
                            // The UnionPay launch passes the pay parameters as a JSON string in
                            // the orderInfo extra, plus mode 00, and waits for the result under
                            // request code 100.
                            Thread {
                                Utils.setPackageName(getContext().getPackageName())
                                val intent = Intent(getContext(), MainActivity::class.java)
                                val orderInfo = toJson(payResult.getPayInfo()).toString()
                                intent.putExtra("orderInfo", orderInfo)
                                intent.putExtra("mode", "00")
                                startActivityForResult(intent, 100)
                            }.start()
                        }
                    }
                })
    }

    /**
     * 阿里支付
     */
    private val SDK_PAY_FLAG = 1
    /**
     * A Handler created without a Looper binds to the thread that builds the activity, so results
     * posted from aliPay's worker thread are handled on that thread.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // payV2 returns a string map, and this unchecked cast relies on that type.
                    @Suppress("UNCHECKED_CAST") val map = msg.obj as Map<String?, String?>

                    val payResult = PayResult(map)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功")
                        // Success posts 1118489, so onEventBusCome reloads the order and the
                        // buttons change to match the new status.
                        EventBusUtil.post(EventBean<String>(1118489, ""))
                        LogUtils.d("clclcl", "支付宝返回的订单信息payResult: $payResult")
                        LogUtils.d("clclcl", "支付宝返回的订单信息resultInfo: $resultInfo")
                    } else {
                        toast("支付失败")
                        LogUtils.d("clclcl", "支付失败: $resultStatus")
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on its own thread. The resulting map
     * comes back to mHandler tagged with SDK_PAY_FLAG.
     */
    fun aliPay(orderInfo: String) {
        LogUtils.d("clclcl", "提交给支付宝的参数: $orderInfo")
        val payRunnable = Runnable {
            val alipay = PayTask(this@OrderDetailsActivity)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * 微信支付
     */
    private var api: IWXAPI? = null
    /**
     * Copies the server-built WeChat parameters into PayReq unchanged. The boolean returned by
     * sendReq is ignored, so nothing is shown here if the request cannot be sent.
     */
    private fun wxPay(payInfo: AppOrderPayBean.PayParams) {
        val req = PayReq()
        req.appId = payInfo.appid
        req.partnerId = payInfo.partnerid
        req.prepayId = payInfo.prepayid
        req.nonceStr = payInfo.noncestr
        req.timeStamp = payInfo.timestamp
        req.packageValue = payInfo.packageX
        req.sign = payInfo.sign
        api!!.sendReq(req)
    }

    /**
     * 银联支付
     */
    private fun toJson(payInfo: AppOrderPayBean.PayParams): JSONObject {
        // Builds the key set the UnionPay activity receives in orderInfo. Several keys are always
        // sent as empty strings. A null field value leaves its key out, because put with a null
        // value removes the mapping.
        val json = JSONObject()
        try {
            json.put("Version", payInfo.version)
            json.put("BusiType", payInfo.busiType)
            json.put("MerId", payInfo.merId)
            json.put("MerBgUrl", payInfo.merBgUrl)
            json.put("RemoteAddr", payInfo.remoteAddr)
            json.put("MerOrderNo", payInfo.merOrderNo)
            json.put("OrderAmt", payInfo.orderAmt)
            json.put("TranDate", payInfo.tranDate)
            json.put("TranTime", payInfo.tranTime)
            json.put("AccessType", payInfo.accessType)
            json.put("TranType", payInfo.tranType)
            json.put("BankInstNo", payInfo.bankInstNo)
            json.put("CommodityMsg", payInfo.commodityMsg)
            json.put("Signature", payInfo.signature)
            json.put("CurryNo", payInfo.curryNo)
            json.put("SplitType", "")
            json.put("SplitMethod", "")
            json.put("MerSplitMsg", "")
            json.put("InstuId", "")
            json.put("MerResv", "")
            json.put("PayTimeOut", "")
            json.put("TimeStamp", "")
            json.put("RiskData", payInfo.riskData)
        } catch (e: JSONException) {
            // On a JSONException the object is returned with only the keys put before the failure.
            e.printStackTrace()
        }
        return json
    }

    companion object {
        /**
         * 参数
         */
        const val ID_KEY = "id"
        /**
         * start writes this key into the intent.
         */
        const val TYPE_KEY = "type"

        /**
         * 启动方式
         */
        fun start(context: Context, type: String?, id: String?) {
            // Both extras may be null. The id extra is what the order, cancel, delete, receipt,
            // refund and appraisal calls read through getString(ID_KEY).
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra(TYPE_KEY, type)
            intent.putExtra(ID_KEY, id)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
