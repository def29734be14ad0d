/*
 * Runs the checkout screen for an OrderPayBean passed in through the intent, then creates the
 * orders on the server and starts payment with Alipay, WeChat or the ChinaPay screen. initData
 * hands the bean to getDataOrder, which fills the address card, the flattened goods list and the
 * total, and asks getCoupons for a coupon. The confirm button opens a payment choice, and the
 * chosen index runs through getCreateOrder, then getOrderPay, then the matching SDK call. Alipay
 * and ChinaPay results are turned into EventBus events that onEventBusCome handles by opening
 * OrdersActivity and finishing. shipId and couponId are shared by all these steps and are sent
 * with the order.
 */
package com.lorlero.pm.ui.activity.mall

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.chinapay.mobilepayment.activity.MainActivity
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.ApiData
import app.net.api.HttpResult
import app.api.request.CouponUserListQuery
import app.api.request.CouponUserQuery
import app.api.request.OrderPushRequest
import app.api.request.PayOrderListRequest
import app.api.request.ShipAddressPageRequest
import com.lorlero.pm.http.response.AddressListBean
import app.shop.model.PayResult as AppOrderPayBean
import app.shop.model.Coupon
import app.shop.model.CouponList
import app.shop.model.DiscountRecord
import com.lorlero.pm.http.response.OrderPayBean
import com.lorlero.pm.ui.activity.user.AddressActivity
import com.lorlero.pm.ui.activity.user.OrdersActivity
import app.ui.adapter.ConfirmOrderAdapter
import app.ui.dialog.ChoiceDialog
import com.lorlero.pm.ui.dialog.CouponDialog
import app.util.MoneyUtils
import com.lorlero.pm.utils.PayResult
import app.util.PriceFormatter
import com.lorlero.pm.utils.eventbus.EventBean
import com.lorlero.pm.utils.eventbus.EventBusUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.blankj.utilcode.util.LogUtils
import com.chinapay.mobilepayment.global.CPGlobalInfo
import com.chinapay.mobilepayment.global.ResultInfo
import com.chinapay.mobilepayment.utils.Utils
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import org.json.JSONException
import org.json.JSONObject

class OrderPayActivity : AppActivity(){

    /**
     * Order passed in at launch. It is read when totals are shown, coupons are listed and orders
     * are created; null leaves the screen unfilled.
     */
    private var orderBean : OrderPayBean? = null
    /**
     * Id of the applied coupon, where empty means none. It is set by getCoupons and the coupon
     * dialog, preselected in that dialog, and sent by getCreateOrder.
     */
    private var couponId :String? = ""
    /**
     * Id of the shipping address. Confirm refuses to go on while this is null or empty, and
     * getAddress resets it to empty when the user has no address.
     */
    private var shipId :String? = ""
    private var cartAdapter: ConfirmOrderAdapter? = null

    /**
     * Each view is looked up on first access, so it must not be touched before the layout from
     * getLayoutId is set.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val rlAddress by lazy { findViewById<RelativeLayout>(R.id.rl_order_address) }
    private val tvNoAddress by lazy { findViewById<TextView>(R.id.tv_no_address) }
    private val tvName by lazy { findViewById<TextView>(R.id.tv_order_name) }
    private val tvPhone by lazy { findViewById<TextView>(R.id.tv_order_phone) }
    private val tvAddress by lazy { findViewById<TextView>(R.id.tv_order_address) }
    private val lyCoupons by lazy { findViewById<LinearLayout>(R.id.ly_coupons) }
    private val tvCouponsMoney by lazy { findViewById<TextView>(R.id.tv_coupons_money) }
    private val tvOptimal by lazy { findViewById<TextView>(R.id.tv_optimal) }
    private val tvTotalPrice by lazy { findViewById<TextView>(R.id.tv_order_totalPrice) }

    companion object {

        const val EXTRA_BEAN = "bean"

        /**
         * A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, because Android requires it when an
         * activity is started from outside an activity.
         */
        fun launch(context: Context, bean: OrderPayBean?) {
            val intent = Intent(context, OrderPayActivity::class.java)
            intent.putExtra(EXTRA_BEAN, bean)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_confirm_order
    }


    override fun initData() {
        cartAdapter = ConfirmOrderAdapter(this)
        recyclerView.adapter = cartAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        // With no extra, orderBean stays null and getDataOrder is skipped, so no address, goods or
        // total are loaded.
        val bean: OrderPayBean? = getParcelable(EXTRA_BEAN)
        orderBean = bean
        orderBean?.let { getDataOrder(it) }
    }
    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.ly_coupons, R.id.tv_confirm_ok,
            R.id.tv_no_address, R.id.rl_order_address)

        // This is the only place api is created. getCreateOrder's install check and wxPay both
        // dereference it, so it must be set before confirm is pressed.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
    }

    /**
     * Returning true has the base class register this screen for EventBus, which onEventBusCome
     * depends on for address and payment-result events.
     */
    override fun isRegisteredEventBus(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // While CPGlobalInfo.payType is "WXP" or "ALP", results come back some other way and this screen ignores
        // every activity result, including the request code 100 reply from the UnionPay screen.
        if (CPGlobalInfo.payType == "WXP" || CPGlobalInfo.payType == "ALP") {
            return
        } else if (requestCode == 100) {
            // Request code 100 is the code getOrderPay uses when it opens the ChinaPay screen. A
            // missing intent or a missing resultInfo ends here silently, with no event and no
            // navigation.
            if (data == null) {
                return
            }
            val resultData = data.getSerializableExtra("resultInfo") as ResultInfo?
            if (resultData != null) {
                val respCode = resultData.respCode
                val respMsg = resultData.respMsg
                val orderInfo = resultData.orderInfo
                // Only respCode "0000" counts as paid. Success and failure post the same event
                // codes as the Alipay handler, so both SDKs lead to the same navigation in
                // onEventBusCome.
                if ("0000" == respCode) {
                    toast("支付成功")
                    EventBusUtil.post(EventBean(1118489, ""))
                }   else {
                    toast("支付失败")
                    EventBusUtil.post(EventBean(1118499, ""))
                }
            }
        }
    }

    @SingleClick
    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.ly_coupons) {
            // The pre-discount total is sent as the amount, so the server lists the coupons that
            // fit this order.
            getCouponsList(orderBean?.totalMoney.toString())
        } else if (view?.id == R.id.tv_confirm_ok) {
            if (TextUtils.isEmpty(shipId)) {
                toast("请选择收货地址")
                return
            }
            // The position of each entry is passed on as payType. getOrderPay and getCreateOrder
            // read 0 as Alipay, 1 as WeChat and anything else as ChinaPay, so this order must stay
            // in step with them.
            val list = mutableListOf<String>()
            list.add("支付宝")
            list.add("微信")
            list.add("银联支付")
            ChoiceDialog.Builder(this)
                .setList(list)
                .setListener(object : ChoiceDialog.OnChoiceListener<String> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String?) {
                        getCreateOrder(orderBean,position)
                    }
                })
                .show()
        } else if (view?.id == R.id.tv_no_address || view?.id == R.id.rl_order_address) {
            // The address screen opens both from the empty-address prompt and from the filled
            // card.
            AddressActivity.start(this, "1")
        }
    }


    /**
     * Events are dispatched by code. 1118486 carries the chosen AddressListBean and fills the
     * card. 1118488 or 1118489 (paid) opens OrdersActivity with 2, and 1118499 (failed) opens it
     * with 1, each after 500 ms. 1118500 reloads the address, but only when its data equals the
     * current shipId.
     */
    @SuppressLint("SetTextI18n")
    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        if (event.code == 1118486) {
            // The non-null cast throws if the event data is null or of another type, so the
            // nullable bean is never actually null past this line.
            val bean: AddressListBean? = event.data as AddressListBean
            rlAddress.visibility = View.VISIBLE
            tvNoAddress.visibility = View.GONE
            tvName.text = bean?.linkPerson
            tvPhone.text = bean?.linkPhone
            tvAddress.text = bean?.area + bean?.shipAddress
            shipId = bean?.id
        } else if (event.code == 1118488 || event.code == 1118489) {
            postDelayed({
                OrdersActivity.start( getActivity(),2)
                // finish removes this screen, so going back from the orders list does not return
                // to an order that was already submitted.
                finish()
            },500)

        } else if (event.code == 1118499) {
            postDelayed({
                OrdersActivity.start( getActivity(),1)
                finish()
            },500)
        }else if (event.code == 1118500 && event.data == shipId) {
            getAddress()
        }
    }

    /**
     * Takes the first row of the user's address page as the default address. An empty page hides
     * the card, shows the prompt and clears shipId, so confirm will refuse to go on.
     */
    private fun getAddress() {
        EasyHttp.get(this).api(ShipAddressPageRequest()).request(object :
            HttpCallback<HttpResult<ApiData<MutableList<AddressListBean>>>>(this) {

            @SuppressLint("SetTextI18n")
            override fun onSucceed(result: HttpResult<ApiData<MutableList<AddressListBean>>>) {
                val rows = result.data.rows
                if (rows.isNotEmpty()) {
                    val addressListBean = rows[0]
                    rlAddress?.visibility = View.VISIBLE
                    tvNoAddress?.visibility = View.GONE
                    tvName?.text = addressListBean.linkPerson
                    tvPhone?.text = addressListBean.linkPhone
                    tvAddress?.text = addressListBean.area + addressListBean.shipAddress
                    shipId = addressListBean.id
                } else {
                    rlAddress?.visibility = View.GONE
                    tvNoAddress?.visibility = View.VISIBLE
                    shipId = ""
                }
            }
        })

    }

    /**
     * Asks the server for one coupon record for the given amount. A null record only hides the
     * optimal tag and leaves couponId and the total as they were. A record applies its discount:
     * for a total of 100 and a discountAmount of 15, MoneyUtils.add(100, -15) gives 85, which is
     * shown through PriceFormatter.
     */
    private fun getCoupons(money: String?) {
        EasyHttp.post(this).api(CouponUserQuery().setAmount(money))
            .request(object : HttpCallback<HttpResult<DiscountRecord?>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSucceed(result: HttpResult<DiscountRecord?>) {
                    val record = result.data
                    if (record == null) {
                        tvOptimal.visibility = View.INVISIBLE
                    } else {
                        tvOptimal.visibility = View.VISIBLE
                        tvCouponsMoney.text = "-" + PriceFormatter.formatPrice(record.discountAmount)
                        tvCouponsMoney.setTextColor(resources.getColor(R.color.app_button_color))
                        couponId = record.id
                        orderBean?.let { bean ->
                                tvTotalPrice.text = PriceFormatter.formatPrice(MoneyUtils.add(bean.totalMoney, -record.discountAmount))
                        }
                    }
                }

            })
    }

    /**
     * Fetches the usable coupons for the amount and marks the currently applied one, matched by id
     * with only the first match, as selected before the dialog opens. A choice with an id
     * recomputes the total from the undiscounted totalMoney. A null choice or an id of null
     * restores the full total and clears couponId.
     */
    private fun getCouponsList(money: String?) {
        EasyHttp.post(this).api(CouponUserListQuery().setAmount(money))
            .request(object : HttpCallback<HttpResult<CouponList?>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSucceed(result: HttpResult<CouponList?>) {
                    val list = result.data
                    if (list != null){
                        if (!TextUtils.isEmpty(couponId)){
                            for (i in list.canUseList.indices) {
                                val couponList = list.canUseList
                                if (couponList.get(i).id == couponId){
                                    couponList.get(i).setSelect(true)
                                    break
                                }
                            }
                        }
                        CouponDialog.Builder(getActivity())
                            .setList(list)
                            .setListener(object : CouponDialog.OnListener {
                                override fun onChoice(dialog: BaseDialog?, coupon: Coupon?) {
                                    if (coupon?.id != null){
                                        tvTotalPrice.text =
                                            PriceFormatter.formatPrice(MoneyUtils.add(orderBean!!.totalMoney, -coupon.discountAmount))
                                        tvCouponsMoney.text = "-¥" +coupon.discountAmount
                                        tvCouponsMoney.setTextColor(resources.getColor(R.color.app_button_color))
                                        couponId = coupon.id
                                        // The optimal tag follows the chosen coupon's own flag,
                                        // not the record from getCoupons.
                                        tvOptimal.visibility = if (coupon.isOptimal) View.VISIBLE else View.INVISIBLE
                                    }else{
                                        tvTotalPrice.text =
                                            PriceFormatter.formatPrice(orderBean!!.totalMoney)
                                        tvCouponsMoney.text = "未选择优惠券"
                                        tvCouponsMoney.setTextColor(resources.getColor(R.color.cb6))
                                        couponId = ""
                                        tvOptimal.visibility =  View.INVISIBLE
                                    }
                                }
                            })
                            .show()
                    }
                }

            })
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * is passed to mHandler, which brings it back to the main thread for toasts and events.
     */
    fun aliPay(orderInfo: String) {
        LogUtils.d("clclcl", "提交给支付宝的参数: $orderInfo")
        val payRunnable = Runnable {
            val alipay = PayTask(this@OrderPayActivity)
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
     * This tag marks Alipay results in mHandler. It is initialized when the activity is
     * constructed, so it is already set before aliPay can post anything.
     */
    private val SDK_PAY_FLAG = 1

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, and here that is
     * the main thread the activity is built on.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {

            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the map returned by payV2, which PayResult wraps to expose result
                    // and resultStatus.
                    val payResult: PayResult = PayResult(msg.obj as Map<String?, String?>)
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    val resultInfo = payResult.result // 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        toast("支付成功")
                        // The same code 1118489 is posted by the ChinaPay success path, so
                        // onEventBusCome opens the paid orders list in both cases.
                        EventBusUtil.post(EventBean(1118489, ""))
                        LogUtils.d("clclcl", "支付宝返回的订单信息payResult: $payResult")
                        LogUtils.d("clclcl", "支付宝返回的订单信息resultInfo: $resultInfo")
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        toast("支付失败")
                        EventBusUtil.post(EventBean(1118499, ""))
                        LogUtils.d("clclcl", "支付失败: $resultStatus")
                    }
                }
                else -> {}
            }
        }
    }

    private var api: IWXAPI? = null
    /**
     * Copies the server-signed fields into a PayReq, with packageX going to packageValue, and
     * hands it to the WeChat app through api. No result is handled on this screen.
     */
    private fun wxPay(payInfo: AppOrderPayBean.PayParams) {
        val request = PayReq()
        request.appId = payInfo.appid
        request.partnerId = payInfo.partnerid
        request.prepayId = payInfo.prepayid
        request.nonceStr = payInfo.noncestr
        request.timeStamp = payInfo.timestamp
        request.packageValue = payInfo.packageX
        request.sign = payInfo.sign
        api!!.sendReq(request)
    }

    /**
     * If the order already has a shipId, its own name, phone and address fill the card; otherwise
     * the user's first address is fetched. The undiscounted total is shown first, and getCoupons
     * may then overwrite it with the discounted one. Goods from every orderPayVos entry are
     * flattened into one adapter list, so entries with 2 and 3 goods give 5 rows.
     */
    private fun  getDataOrder(bean: OrderPayBean?) {
        if ( bean != null) {
            if (!TextUtils.isEmpty(bean.shipId)) {
                rlAddress.visibility = View.VISIBLE
                tvNoAddress.visibility = View.GONE
                tvName.text = bean.name
                tvPhone.text = bean.phone
                tvAddress.text = bean.address
                shipId = bean.shipId
            }else{
                    getAddress()
            }

            tvTotalPrice.text = PriceFormatter.formatPrice(bean.totalMoney)
            getCoupons(bean.totalMoney.toString())
            val cartBeans : MutableList<OrderPayBean.OrderGoodsRequest> = mutableListOf()
            val storeCarts = bean.orderPayVos
            storeCarts!!.forEach {
                val carts = it.goodsList
                cartBeans.addAll(carts!!)
            }
            cartAdapter!!.setData(cartBeans)
        }
    }

    /**
     * The WeChat install check runs before the null check on bean. The loop then merges
     * orderPayVos entries that share a scoreId into one OrderPayVo. For example, entries with
     * scoreIds A, B, A holding 1, 2 and 3 goods give two entries: A with 4 goods and B with 2.
     */
    private fun getCreateOrder(bean: OrderPayBean?, payType: Int) {
        if (payType == 1){
            if (!api?.isWXAppInstalled!!){
                toast("未安装微信")
                return
            }
        }
        if (bean == null){
            toast("未获取到相关数据")
            return
        }
        val orderPushRequest =  OrderPushRequest()
        var orders =  mutableListOf<OrderPushRequest.OrderPayVo>()

        val cartBeans = bean.orderPayVos
        for (index in cartBeans?.indices!!) {
            // A new vo is built on every pass, but it is only added to orders when no entry with
            // the same scoreId exists yet.
            val  vo = OrderPushRequest.OrderPayVo()
            // An entry with the same scoreId already exists: every goods of this order is appended to it
            var merged = false
            for (orderIndex in orders.indices) {
                if (cartBeans[index].scoreId == orders[orderIndex].scoreId) {
                    for (goods in cartBeans[index].goodsList) {
                        val orderGoods = OrderPushRequest.OrderGoods()
                        orderGoods.setGoodsId(goods.goodsId)
                        orderGoods.setCount(goods.count)
                        orderGoods.setSpescId(goods.spescId)
                        orders[orderIndex].goodsList.add(orderGoods)
                    }
                    merged = true
                    break
                }
            }
            if (!merged) {
                val carts = cartBeans[index].goodsList
                val scoreId = cartBeans[index].scoreId
                val goods = mutableListOf<OrderPushRequest.OrderGoods>()
                for (goodsIndex in carts?.indices!!) {
                    val orderGoods = OrderPushRequest.OrderGoods()
                    orderGoods.setGoodsId(carts[goodsIndex].goodsId)
                    orderGoods.setCount(carts[goodsIndex].count)
                    orderGoods.setSpescId(carts[goodsIndex].spescId)
                    goods.add(orderGoods)
                    vo.setGoodsList(goods)
                }
                vo.setScoreId(scoreId)
                // Every entry is sent with an empty remark.
                vo.setRemark("")
                orders.add(vo)
            }
        }
        // shipId and couponId are sent as they stand, where an empty couponId means no coupon. On
        // success, event 1118498 is posted, which this screen's own handler has no branch for. The
        // returned list of strings is then passed on to getOrderPay to be paid with the same
        // payType.
        EasyHttp.post(this).api(orderPushRequest
            .setShipId(shipId)
            .setCouponId(couponId)
            .setOrderPayVos(orders))
            .request(object : HttpCallback<HttpResult<List<String>>>(this) {
                override fun onSucceed(result: HttpResult<List<String>>) {
                    val list = result.data
                    EventBusUtil.post(EventBean(1118498, ""))
                    getOrderPay(list, payType)
                }
            })
    }

    /**
     * Maps payType to the trade type the server expects and requests pay parameters for the
     * created orders. The reply is then routed by the same payType: to aliPay with its aliPay
     * string, to wxPay, or to the ChinaPay screen.
     */
    private fun getOrderPay(list: List<String>?, payType: Int) {
        val way = when (payType) {
            0 -> "ALIPAY"
            1 -> "WXPAY"
            else -> "CHINAPAY"
        }
        EasyHttp.post(this).api(PayOrderListRequest().setTradeType(way).setOrderList(list))
            .request(object : HttpCallback<HttpResult<AppOrderPayBean>>(this) {
                override fun onSucceed(result: HttpResult<AppOrderPayBean>) {
                    val data = result.data
                    when (payType) {
                        0 -> aliPay(data.payInfo.aliPay)
                        1 -> wxPay(data.payInfo)
                        else -> Thread {
                            Utils.setPackageName(context.packageName)
                            // Request code 100 ties the ChinaPay result to the branch in
                            // onActivityResult.
                            val intent = Intent(context, MainActivity::class.java)

                            //orderinfo是后台下单请求返回json串
                            val orderinfo = toJson(data.payInfo).toString()
                            intent.putExtra("orderInfo", orderinfo)
                            intent.putExtra("mode", "00")
                            startActivityForResult(intent, 100)
                        }.start()
                    }
                }
            })
    }

    /**
     * Builds the JSON that the ChinaPay screen reads from the orderInfo extra, mostly copying
     * fields from payInfo. If a put throws, the error is only printed and the partly filled object
     * is still returned.
     */
    private fun toJson(payInfo: AppOrderPayBean.PayParams):JSONObject {
        val main = JSONObject()
        try {
            main.put("Version", payInfo.version)
            main.put("BusiType", payInfo.busiType)
            //商户号 mallId
            main.put("MerId", payInfo.merId)
            //流程全部走后台返回地址
            main.put("MerBgUrl", payInfo.merBgUrl)
            //主机ip
            main.put("RemoteAddr", payInfo.remoteAddr )
            //订单号
            main.put("MerOrderNo", payInfo.merOrderNo)
            //订单金额
            main.put("OrderAmt", payInfo.orderAmt)
            //交易日期
            main.put("TranDate",payInfo.tranDate)
            //交易时间
            main.put("TranTime", payInfo.tranTime)
            //接入类型
            main.put("AccessType", payInfo.accessType)
            //交易类型
            main.put("TranType", payInfo.tranType)
            //银行机构号
            main.put("BankInstNo", payInfo.bankInstNo)
            //商品详情
            main.put("CommodityMsg", payInfo.commodityMsg)
            //签名
            main.put("Signature", payInfo.signature)
            main.put("CurryNo",  payInfo.curryNo)
            // These keys are always sent, with empty strings as their values.
            main.put("SplitType", "")
            main.put("SplitMethod", "")
            main.put("MerSplitMsg", "")
            main.put("InstuId", "")
            main.put("MerResv", "")
            main.put("PayTimeOut", "")
            main.put("TimeStamp", "")
            main.put("RiskData", payInfo.riskData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return main
    }

}
