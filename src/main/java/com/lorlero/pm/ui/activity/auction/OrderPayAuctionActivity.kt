/*
 * Runs the payment screen for a single auction order. On start it loads the order and the buyer's
 * nickname, and it keeps the order number and price in fields. The confirm button needs that order
 * number. It fetches the deposit balance, offers four payment channels, asks the server for
 * payment data for the chosen channel, and hands that data to the Alipay, WeChat or UnionPay SDK,
 * or to a password-checked deposit request. Every success path sends event 1118489, which this
 * same activity receives in onEventBusCome and answers by closing itself after a delay.
 */
package com.lorlero.pm.ui.activity.auction

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.chinapay.mobilepayment.activity.MainActivity
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.shop.image.ImageLoader
import app.net.api.HttpResult
import app.api.request.GoodsAuctionOrderCancel
import app.api.request.GoodsAuctionOrderPayQuery
import app.api.request.PayOrderRequest
import app.api.request.PromisePayNotifyRequest
import app.api.request.UserInfoRequest
import app.shop.model.PayResult as AppOrderPayBean
import app.shop.model.OrderGoods
import app.shop.model.UserProfile2
import com.lorlero.pm.ui.activity.pay.PaymentPasswordSettingActivity
import app.ui.dialog.ChoiceDialog
import app.ui.dialog.PasswordInputDialog
import app.ui.dialog.TipsThreeDialogs
import app.ui.dialog.TipsTwoDialog
import com.lorlero.pm.utils.PayResult
import app.util.PriceFormatter
import app.util.UserPrefs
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
import java.util.ArrayList
import java.util.Objects

class OrderPayAuctionActivity : AppActivity() {
    companion object {
        /**
         * Puts the three values under the EXTRA_ keys below. NEW_TASK is added only for a
         * non-Activity context, because Android refuses to start an activity from such a context
         * without it.
         */
        fun start(context: Context, goodsId: String?, source: String?, userId: String?) {
            val intent = Intent(context, OrderPayAuctionActivity::class.java)
            intent.putExtra(EXTRA_GOODS_ID, goodsId)
            intent.putExtra(EXTRA_SOURCE, source)
            intent.putExtra(EXTRA_USER_ID, userId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * These keys are read back with getString(EXTRA_...) when the order, the user and the
         * source are needed.
         */
        const val EXTRA_GOODS_ID = "goodsId"
        const val EXTRA_SOURCE = "source"
        const val EXTRA_USER_ID = "userId"
    }

    /**
     * The views are looked up lazily on first use, which first happens inside network callbacks
     * after the layout from getLayoutId is in place.
     */
    private val imgOrder by lazy { findViewById<ImageView>(R.id.img_order) }
    private val tvName by lazy { findViewById<TextView>(R.id.tv_order_name) }
    private val tvMoney by lazy { findViewById<TextView>(R.id.tv_order_money) }
    private val tvMoney2 by lazy { findViewById<TextView>(R.id.tv_order_money2) }

    private val tvUser by lazy { findViewById<TextView>(R.id.tv_order_user) }

    private val tvNumber by lazy { findViewById<TextView>(R.id.tv_order_number) }

    /**
     * Set in initView; payWx and the WeChat branch of the channel dialog use it with !!, so they
     * depend on initView having run first.
     */
    private var api: IWXAPI? = null

    /** 订单唯一单号  */
    private var orderNo: String? = null

    /** 拍品价格  */
    private var price = 0.0

    /** 保证金余额  */
    private var promiseAmount = 0.0

    override fun getLayoutId(): Int {
        return R.layout.activity_place_order_pay
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The two requests are independent and can finish in either order, because each one fills
        // different views.
        getUserInfo()
        getGoodOrderInfo()
    }

    /**
     * The what value that tags the Alipay result message posted by aliPay, so handleMessage can
     * tell it apart.
     */
    private val SDK_PAY_FLAG = 1

    /**
     * The Handler is built while the activity object is constructed on the main thread, so
     * handleMessage runs there and can toast the result that aliPay's worker thread posts.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val map = msg.obj as Map<String?, String?>
                    val payResult = PayResult(map)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功")
                        // The same success event is sent by the UnionPay and deposit paths, and
                        // onEventBusCome answers it by closing this screen.
                        EventBusUtil.sendEvent(EventBean(1118489, ""))
                        LogUtils.d("clclcl", "支付宝返回的订单信息payResult: $payResult")
                        LogUtils.d("clclcl", "支付宝返回的订单信息resultInfo: $resultInfo")
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        toast("支付失败")
                        LogUtils.d("clclcl","支付失败: $resultStatus" )
                    }
                }
            }
        }
    }

    /**
     * 获取商品订单详情
     */
    private fun getGoodOrderInfo() {
        // The order is looked up by the goods id that start() put in the extras.
        EasyHttp.get(this).api(
            GoodsAuctionOrderPayQuery().setGoodsId(
                getString(
                    EXTRA_GOODS_ID
                )
            )
        )
            .request(object :
                HttpCallback<HttpResult<OrderGoods>>(this) {
                // orderNo set here is what unlocks both buttons in onClick, and price is what the
                // deposit branch compares against the balance; until this succeeds, both stay at
                // their defaults of null and 0.0.
                override fun onSucceed(result: HttpResult<OrderGoods>) {
                    val data = result.data
                    orderNo = data.orderNo
                    ImageLoader.load(
                        context,
                        data.imageUrl,
                        imgOrder
                    )
                    tvName.text = data.goodsName
                    tvNumber.text = orderNo
                    price = data.price
                    tvMoney.text = PriceFormatter.format(price)
                    tvMoney2.text =
                        PriceFormatter.format(price)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Only a failure whose message is exactly "拍品不存在" closes the screen; any other
                    // failure leaves orderNo null, so both buttons only show the "未获取到数据" toast.
                    if (e!!.message == "拍品不存在") {
                        finish()
                    }
                }


            })
    }


    /**
     * 取消订单
     */
    private fun cancelOrder() {
        // Reached only through the confirm dialog in onClick, after orderNo has been checked as
        // non-empty.
        EasyHttp.post(this).api(
            GoodsAuctionOrderCancel()
                .setOrderNo(orderNo)
        )
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast("取消成功")
                    // Event 1118487 is sent and the activity finishes 500 ms after the success
                    // toast, with the event posted before finish.
                    this@OrderPayAuctionActivity.postDelayed(
                        Runnable {
                            EventBusUtil.sendEvent(EventBean(
                                1118487,
                                ""
                            )
                            )
                            finish()
                        },
                        500
                    )
                }
            })
    }

    /**
     * 获取用户信息
     */
    private fun getUserInfo() {
        // Looks up the user given by EXTRA_USER_ID and uses only the nickname; null data leaves
        // the label unchanged.
        EasyHttp.get(this).api(
            UserInfoRequest()
                .setUserId(
                    getString(
                        EXTRA_USER_ID
                    )
                )
        )
            .request(object : HttpCallback<HttpResult<UserProfile2>>(this) {
                override fun onSucceed(result: HttpResult<UserProfile2>) {
                    val data =
                        result.data
                    if (data != null) {
                        tvUser.text = data.nickname
                    }
                }
            })
    }

    /**
     * Both buttons are routed to onClick, and the WeChat API object needed by payWx is created
     * here.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.bt_confirm, R.id.bt_cancel)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
    }

    //处理银联返回的数据
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /*************************************************
         * 处理银联手机支付控件返回的支付结果
         */
        if (CPGlobalInfo.payType == "WXP" || CPGlobalInfo.payType == "ALP") {
            // When CPGlobalInfo.payType is "WXP" or "ALP", the result is not treated as a UnionPay
            // one and is ignored.
            return
        }
        // 100 is the request code that the UnionPay branch of payByTradeType passes to
        // startActivityForResult.
        if (requestCode != 100 || data == null) {
            return
        }
        var msg = ""
        // If the SDK returns no "resultInfo" extra, nothing is shown.
        val result = data.getSerializableExtra("resultInfo") as ResultInfo?
        if (result == null) {
            return
        }
        val code = result.respCode
        val message = result.respMsg
        val orderInfo = result.orderInfo
        // Only respCode "0000" counts as success and sends the shared event 1118489; every other
        // code shows only a failure toast.
        if ("0000" == code) {
            msg = "支付成功"
            toast(msg)
            EventBusUtil.sendEvent(EventBean(1118489, ""))
        } else {
            msg = "支付失败"
            toast(msg)
        }
    }


    @SingleClick
    override fun onClick(view: View?) {
        super.onClick(view)
        // Both buttons check orderNo, which only a successful getGoodOrderInfo fills, so tapping
        // before the order loads just shows a toast.
        if (view != null && view.id == R.id.bt_confirm) {
            if (TextUtils.isEmpty(orderNo)) {
                toast("未获取到数据")
                return
            }
            payChannelsFlow()
        } else if (view != null && view.id == R.id.bt_cancel) {
            if (TextUtils.isEmpty(orderNo)) {
                toast("未获取到数据")
                return
            }
            // Cancelling needs a second confirmation, and only onConfirm calls cancelOrder.
            TipsThreeDialogs.TipsThreeDialogBuilder(this@OrderPayAuctionActivity)
                .setTitleText("您确定要取消订单吗")
                .setListener(object : TipsThreeDialogs.OnThreeButtonListener {
                    override fun onConfirm(dialog: BaseDialog) {
                        cancelOrder()
                    }
                })
                .show()
        }
    }

    override fun isRegisteredEventBus(): Boolean {
        return true
    }

    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        val code = event.code
        // Codes 1118488 and 1118489 close the screen after 500 ms, while the cancel event 1118487
        // is not handled here. When the source extra is "0", MyAuctionActivity is opened with 2
        // before finish; any other source just finishes.
        if (code == 1118488
            || code == 1118489
        ) {
            this@OrderPayAuctionActivity.postDelayed(Runnable {
                if ("0" == getString(
                        EXTRA_SOURCE
                    )
                ) {
                    MyAuctionActivity.start(
                        getActivity(),
                        2
                    )
                }
                finish()
            }, 500)
        }
    }

    /**
     * 根据支付类型支付
     *
     * @param payWay 支付方式
     */
    private fun payByTradeType(payWay: String) {
        // The server answers with channel-specific data. "ALIPAY", "WXPAY" and "PROMISE" have
        // their own branches, and "CHINAPAY", the only other value showPayChannels passes, falls
        // to the else branch.
        EasyHttp.post(this).api(
            PayOrderRequest()
                .setTradeType(payWay)
                .setOrderNo(orderNo)
        )
            .request(object : HttpCallback<HttpResult<AppOrderPayBean>>(this) {
                override fun onSucceed(result: HttpResult<AppOrderPayBean>) {
                    val data =
                        result.data
                    if (payWay == "ALIPAY") {
                        aliPay(data.payInfo.aliPay)
                    } else if (payWay == "WXPAY") {
                        payWx(data.payInfo)
                    } else if (payWay == "PROMISE") {
                        // The deposit payment uses data.payOrderNo from this response, not
                        // orderNo, and is sent only once the password dialog reports a completed
                        // entry.
                        PasswordInputDialog.Builder(getActivity())
                            .setTitle(getString(R.string.pay_title))
                            .setSubTitle("保证金支付")
                            .setListener(object : PasswordInputDialog.OnPasswordListener {
                                override fun onCompleted(dialog: BaseDialog, password: String) {
                                    payBondOrder(password, data.payOrderNo)
                                }
                            })
                            .show()
                    } else {
                        // Builds the UnionPay order JSON from payInfo and launches the SDK's
                        // MainActivity with "orderInfo" and mode "00". Request code 100 matches
                        // the check in onActivityResult.
                        val thread = Thread {
                            Utils.setPackageName(context.packageName)
                            val intent = Intent(context, MainActivity::class.java)
                            val aliasJsonObject = buildPayJson(data.payInfo)
                            val resData = aliasJsonObject.toString()
                            intent.putExtra("orderInfo", resData)
                            intent.putExtra("mode", "00")
                            this@OrderPayAuctionActivity.startActivityForResult(intent, 100)
                        }
                        thread.start()
                    }
                }
            })
    }

    /**
     * 支付宝支付
     * @param orderInfo 支付宝支付信息用于支付
     */
    fun aliPay(orderInfo: String) {
        LogUtils.d("clclcl","提交给支付宝的参数: $orderInfo")
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a worker thread. Its
        // result map goes back to the main thread through mHandler as an SDK_PAY_FLAG message.
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result: Map<String?, String?> = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 在子线程中发起支付
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * 微信支付
     */
    private fun payWx(payParams: AppOrderPayBean.PayParams) {
        // Each server-signed field is copied one to one into the WeChat request, with packageX
        // going to packageValue, so no field may be changed here without breaking the signature.
        val req = PayReq()
        req.appId = payParams.appid
        req.partnerId = payParams.partnerid
        req.prepayId = payParams.prepayid
        req.nonceStr = payParams.noncestr
        req.timeStamp = payParams.timestamp
        req.packageValue = payParams.packageX
        req.sign = payParams.sign
        api!!.sendReq(req)
    }

    /**
     * 获取保证金余额后显示支付方式
     * 点击按钮开始
     */
    private fun payChannelsFlow() {
        // Unlike getUserInfo, this sends no user id; only promiseAmount is taken from the reply.
        // The list order fixes the positions 0 to 3 that showPayChannels switches on. For example,
        // a balance of 250.5 gives the label "保证金支付(250.5)".
        EasyHttp.get(this).api(UserInfoRequest())
            .request(object : HttpCallback<HttpResult<UserProfile2>>(this) {
                override fun onSucceed(data: HttpResult<UserProfile2>) {
                    val bean = data.data
                    val payChannelList = ArrayList<String>()
                    payChannelList.add("支付宝")
                    payChannelList.add("微信")
                    payChannelList.add("银联支付")
                    if (bean != null) {
                        promiseAmount = bean.promiseAmount
                        payChannelList.add("保证金支付($promiseAmount)")
                    } else {
                        payChannelList.add("保证金支付")
                    }
                    showPayChannels(payChannelList)
                }

                // A failed balance lookup still offers all four channels, but promiseAmount keeps
                // its previous value, 0.0 if it was never loaded.
                override fun onFail(e: Exception?) {
                    val payChannelList = ArrayList<String>()
                    payChannelList.add("支付宝")
                    payChannelList.add("微信")
                    payChannelList.add("银联支付")
                    payChannelList.add("保证金支付")
                    showPayChannels(payChannelList)
                }
            })
    }

    /**
     * 查看所有支付渠道的入口流
     * 显示全部支付方式的弹窗
     */
    private fun showPayChannels(payChannelList: List<String>) {
        //支付弹窗
        ChoiceDialog.Builder(getActivity())
            .setList(payChannelList)
            .setListener(object : ChoiceDialog.OnChoiceListener<Any?> {
                // Each position matches an index in payChannelList: 0 is Alipay, 1 is WeChat, 2 is
                // UnionPay and 3 is the deposit.
                override fun onSelected(dialog: BaseDialog, position: Int, data: Any?) {
                    when (position) {
                        0 -> {
                            payByTradeType("ALIPAY")
                        }
                        // WeChat is refused up front when the app is missing, so no payment
                        // request is sent to the server.
                        1 -> if (!api!!.isWXAppInstalled) {
                            toast("未安装微信")
                            return
                        } else {
                            payByTradeType("WXPAY")
                        }
                        2 -> {
                            payByTradeType("CHINAPAY")
                            return
                        }
                        3 -> {
                            //若保证金不足，不允许切换此方式
                            if (!UserPrefs.isPayPasswordSet()) {
                                TipsTwoDialog.TwoTipsDialogBuilder(getActivity())
                                        .setTitle("温馨提示")
                                        .setConfirm("去设置")
                                        .setMessage("请先设置支付/提现密码")
                                        .setListener(object : TipsTwoDialog.TipsListener {
                                            override fun onConfirm(dialog: BaseDialog?) {
                                                startActivity(PaymentPasswordSettingActivity::class.java)
                                            }
                                        })
                                        .show()
                                return
                            }
                            // Equal amounts pass. For example, price 120.0 with promiseAmount
                            // 100.0 is rejected, while 100.0 against 100.0 goes ahead. After a
                            // failed balance lookup, promiseAmount may still be 0.0, so any
                            // positive price is rejected.
                            if (price > promiseAmount) {
                                toast("保证金不足，请选择其他支付方式哦")
                                return
                            }
                            payByTradeType("PROMISE")
                        }
                    }
                }
            })
            .show()
    }

    /**
     * 调用保证金支付
     * @param password 支付密码
     * @param payOrderNo 支付单号
     */
    private fun payBondOrder(password: String, payOrderNo: String) {
        // Sends the password with the server's pay order number. Success sends the same event
        // 1118489 as the other channels, which closes the screen.
        EasyHttp.post(this)
            .api(PromisePayNotifyRequest()
                .setPassword(password)
                .setOrderNo(payOrderNo))
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast("支付成功")
                    EventBusUtil.sendEvent(EventBean(1118489, ""))
                }
            })
    }


    /**
     * 拼接支付请求json数据
     * @param payParams json
     */
    private fun buildPayJson(payParams: AppOrderPayBean.PayParams): JSONObject {
        // Maps PayParams onto the capitalised keys the UnionPay SDK reads, and sets seven of those
        // keys to empty strings every time. If a put throws, the error is printed and the object
        // is returned with only the keys added before it.
        val aliasJsonObject = JSONObject()
        try {
            aliasJsonObject.put("Version", payParams.version)
            aliasJsonObject.put("BusiType", payParams.busiType)
            aliasJsonObject.put("MerId", payParams.merId)
            aliasJsonObject.put("MerBgUrl", payParams.merBgUrl)
            aliasJsonObject.put("RemoteAddr", payParams.remoteAddr)
            aliasJsonObject.put("MerOrderNo", payParams.merOrderNo)
            aliasJsonObject.put("OrderAmt", payParams.orderAmt)
            aliasJsonObject.put("TranDate", payParams.tranDate)
            aliasJsonObject.put("TranTime", payParams.tranTime)
            aliasJsonObject.put("AccessType", payParams.accessType)
            aliasJsonObject.put("TranType", payParams.tranType)
            aliasJsonObject.put("BankInstNo", payParams.bankInstNo)
            aliasJsonObject.put("CommodityMsg", payParams.commodityMsg)
            aliasJsonObject.put("Signature", payParams.signature)
            aliasJsonObject.put("CurryNo", payParams.curryNo)
            aliasJsonObject.put("SplitType", "")
            aliasJsonObject.put("SplitMethod", "")
            aliasJsonObject.put("MerSplitMsg", "")
            aliasJsonObject.put("InstuId", "")
            aliasJsonObject.put("MerResv", "")
            aliasJsonObject.put("PayTimeOut", "")
            aliasJsonObject.put("TimeStamp", "")
            aliasJsonObject.put("RiskData", payParams.riskData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return aliasJsonObject
    }

}
