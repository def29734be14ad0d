/*
 * Loads a transfer order for a goods id, shows its image, number, name and prices, and on confirm
 * offers a choice of payment channels. The confirm path first asks the server whether the user has
 * a deposit, then may load the deposit balance, and only then opens the channel dialog. The chosen
 * channel posts a pay request for the order number, and the reply is routed to the Alipay SDK on a
 * worker thread, to a WeChat PayReq, to the UnionPay activity for a result, or to a second deposit
 * call carrying the password. The fields bean, promiseAmount and promiseBalance carry state
 * between these asynchronous steps. Success paths broadcast an event code, and receiving that code
 * closes this page and opens the entrust list.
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
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.shop.image.ImageLoader
import app.net.api.HttpResult
import app.api.request.AuctionTransferOrderQuery
import app.api.request.PromisePayNotifyRequest
import app.api.request.TransferPayPromiseRequest
import app.api.request.TransferPayRequest
import app.api.request.UserInfoRequest
import app.shop.model.PayResult as AppOrderPayBean
import app.shop.model.RaiseGoods as TransferBean
import app.shop.model.UserProfile2
import com.lorlero.pm.ui.activity.pay.PaymentPasswordSettingActivity
import com.lorlero.pm.ui.activity.user.MyEntrustActivity
import app.ui.dialog.ChoiceDialog
import app.ui.dialog.PasswordInputDialog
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

//委托支付
class DelegatedPaymentActivity: AppActivity() {
    /**
     * Builds the launch intent with the goods id stored under EXTRA_GOODS_ID, which
     * getOrderDetails reads back.
     */
    companion object {
        const val EXTRA_GOODS_ID = "goodsId"

        fun start(context: Context, id: String?) {
            val intent = Intent(context, DelegatedPaymentActivity::class.java)
            intent.putExtra(EXTRA_GOODS_ID, id)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an application context.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Filled by getOrderDetails and null until that query returns data; its orderNo gates the
     * confirm button and is sent with every pay request.
     */
    private var bean: TransferBean? = null
    private val imgDelegated by lazy { findViewById<ImageView>(R.id.img_delegated) }
    private val tvNum by lazy { findViewById<TextView>(R.id.tv_delegated_num) }
    private val tvName by lazy { findViewById<TextView>(R.id.tv_delegated_name) }
    private val tvMoney by lazy { findViewById<TextView>(R.id.tv_delegated_money) }
    private val tvServiceCharge by lazy { findViewById<TextView>(R.id.tv_delegated_service_charge) }
    private val tvServiceCharge2 by lazy { findViewById<TextView>(R.id.tv_delegated_service_charge2) }
    private val tvQuotedPrice by lazy { findViewById<TextView>(R.id.tv_delegated_quoted_price) }
    /**
     * The order's price, set from the order query and compared with promiseBalance before a
     * deposit payment; it stays 0.0 until the order has loaded.
     */
    private var promiseAmount: Double = 0.0
    /**
     * Created in initView and dereferenced with !! in payDialog and wxPay, so both depend on
     * initView having run first.
     */
    private var wxApi: IWXAPI? = null

    override fun getLayoutId() = R.layout.activity_delegated_payment

    /**
     * Registers the confirm button so its clicks reach onClick.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.tv_confirm_ok)

        //微信支付
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
    }

    /**
     * Starts the order query once; nothing else on the page can proceed until bean is set.
     */
    override fun initData() {
        getOrderDetails()
    }

    //获取订单数据
    private fun getOrderDetails() {
        // Queries the transfer order using the value getString returns for EXTRA_GOODS_ID, which
        // is the key start writes the goods id under.
        EasyHttp.get(this)
            .api(AuctionTransferOrderQuery()
                .setGoodsId(getString(EXTRA_GOODS_ID)))
            .request(object : HttpCallback<HttpResult<TransferBean>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSucceed(result: HttpResult<TransferBean>) {
                    // If data is null, no field is filled and bean stays null, so the confirm
                    // click keeps returning early.
                    bean = result.data
                    bean?.let {
                        ImageLoader.load(context, it.imageUrl, imgDelegated)
                        tvNum.text = "订单号：${it.orderNo}"
                        tvName.text = it.goodsName
                        // The same price fills promiseAmount and both service-charge labels, while
                        // originalPrice goes to the money label and raisePrice to the quoted-price
                        // label.
                        promiseAmount = it.price.toDouble()
                        tvMoney.text = PriceFormatter.formatPrice(it.originalPrice)
                        tvServiceCharge.text = PriceFormatter.formatPrice(it.price)
                        tvServiceCharge2.text = PriceFormatter.formatPrice(it.price)
                        tvQuotedPrice.text = PriceFormatter.formatPrice(it.raisePrice)
                    }
                }
            })
    }

    //点击事件
    override fun onClick(view: View?) {
        // The base handler runs before the confirm check.
        super.onClick(view)
        if (view != null) {
            when(view.id) {
                R.id.tv_confirm_ok -> {
                    // Stops the click until the order query has returned an order number.
                    if (bean?.orderNo.isNullOrEmpty()) return
                    // Begins the chain of getUserInfo, optionally getTransferPayPromise, and then
                    // payDialog.
                    getUserInfo()
                }
            }
        }
    }


    //--------------------支付宝支付--------------------
    private val SDK_PAY_FLAG = 1
    /**
     * Built during activity construction on the main thread, so this Handler posts to the main
     * looper; the Alipay worker thread sends its result here so toasts run on the UI thread.
     */
    private val mHandler: Handler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            val what = msg.what
            when (what) {
                SDK_PAY_FLAG -> {
                    run {
                        // payV2 returns its outcome as a string map, which is cast back here and
                        // wrapped for field access.
                        val payResult = msg.obj as Map<String?, String?>
                        val alipayResult = PayResult(payResult)

                        val resultInfo = alipayResult.result
                        val resultStatus = alipayResult.resultStatus

                        //判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            toast("支付成功")
                            // This event code is one of the two that onEventBusCome turns into
                            // closing the page.
                            EventBusUtil.sendEvent(EventBean(1118489, ""))
                            LogUtils.d("clclcl", "支付宝返回的订单信息payResult: $alipayResult")
                            LogUtils.d("clclcl", "支付宝返回的订单信息resultInfo: $resultInfo")
                        } else {
                            toast("支付失败")
                            LogUtils.d("clclcl", "支付失败: $resultStatus")
                        }
                    }
                }
            }
        }
    }

    /**
     * payV2 blocks until the Alipay flow returns, so it runs on a new thread and hands its result
     * to mHandler instead of returning it.
     */
    fun aliPay(orderInfo: String) {
        LogUtils.d("clclcl", "提交给支付宝的参数: $orderInfo")
        val payRunnable = Runnable {
            val payTask = PayTask(this@DelegatedPaymentActivity)

            val result = payTask.payV2(orderInfo, true)
            val msg = Message()
            // The what tag is how handleMessage selects the Alipay branch.
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    //--------------------银联支付--------------------
    //APP框架支付
    private fun getOrderPay(tradeType: String, password: String) {
        // Posts the channel name and the loaded order number; the reply holds payInfo for the
        // external channels and payOrderNo for the deposit channel.
        EasyHttp.post(this)
            .api(TransferPayRequest()
                .setPayType(tradeType)
                .setOrderNo(bean?.orderNo))
            .request(object : HttpCallback<HttpResult<AppOrderPayBean>>(this) {
                override fun onSucceed(result: HttpResult<AppOrderPayBean>) {
                    val payResult = result.data
                    when {
                        // These strings must match the ones payDialog passes, since any unmatched
                        // name falls through to the UnionPay branch.
                        tradeType == "ALIPAY" -> { //阿里支付
                            val payInfoStr = payResult.payInfo.aliPay
                            aliPay(payInfoStr)
                        }

                        tradeType == "WXPAY" -> { //微信支付
                            val payInfo = payResult.payInfo
                            wxPay(payInfo)
                        }

                        // The password is not sent with the first request; it goes with the
                        // returned payOrderNo in getBondPayAuction.
                        tradeType == "PROMISE" -> { //保证金支付
                            getBondPayAuction(password, payResult.payOrderNo)
                        }

                        else -> { //银联支付
                            Thread(Runnable {
                                Utils.setPackageName(context.packageName)
                                val intent = Intent(context, MainActivity::class.java)
                                // The pay parameters are serialised by toJson, and request code
                                // 100 is what onActivityResult checks to recognise this launch.
                                val orderInfo = payResult.payInfo.toJson().toString()
                                intent.putExtra("orderInfo", orderInfo)
                                intent.putExtra("mode", "00")
                                startActivityForResult(intent, 100)
                            }).start()
                        }
                    }
                }
            })
    }


    /**
     * Positions map to the list built by getUserInfo or getTransferPayPromise: 0 Alipay, 1 WeChat,
     * 2 UnionPay and 3 deposit, and position 3 exists only when those callers added a fourth
     * entry.
     */
    private fun payDialog(list: MutableList<String>) {
        ChoiceDialog.Builder(getActivity())
            .setList(list)
            .setListener(object : ChoiceDialog.OnChoiceListener<Any?> {
                override fun onSelected(
                    dialog: BaseDialog?,
                    position: Int,
                    data: Any?
                ) {
                    when (position) {
                        0 -> {
                            getOrderPay("ALIPAY", "") //阿里支付
                        }

                        1 -> {
                            // Checks that WeChat is installed before a pay request is posted.
                            if (!wxApi!!.isWXAppInstalled) {
                                toast("未安装微信")
                            } else {
                                getOrderPay("WXPAY", "") //发起支付
                            }
                        }

                        2 -> {//银联支付
                            getOrderPay("CHINAPAY", "")
                        }

                        3 -> {//保证金支付
                            // Without a pay password no request is made, and the dialog only
                            // offers the password setting page.
                            if (!UserPrefs.hasPayPassword()) {
                                TipsTwoDialog.TwoTipsDialogBuilder(getActivity())
                                    .setTitle("温馨提示")
                                    .setConfirmText("去设置")
                                    .setContent("请先设置支付/提现密码")
                                    .setListener(object : TipsTwoDialog.TipsListener {
                                        override fun onConfirm(dialog: BaseDialog?) {
                                            startActivity(PaymentPasswordSettingActivity::class.java)
                                        }

                                    }).show()
                            } else {
                                // promiseAmount is the order's price from the transfer query and
                                // promiseBalance is the user's deposit balance from the profile. For
                                // example, an order of 500.0 against a balance of 300.0 is refused
                                // here, and an equal balance is allowed through.
                                if (promiseAmount > promiseBalance) {
                                    toast("保证金不足，请选择其他支付方式哦")
                                    return
                                }

                                // The password from this dialog is carried through getOrderPay
                                // into getBondPayAuction.
                                PasswordInputDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.pay_title))
                                    .setSubTitle("保证金支付")
                                    .setListener(object : PasswordInputDialog.OnPasswordListener{
                                        override fun onCompleted(
                                            dialog: BaseDialog?,
                                            password: String
                                        ) {
                                            getOrderPay("PROMISE", password)
                                        }

                                    })
                                    .show()
                            }
                        }
                    }
                }
            })
            .show()
    }


    //-----------------------------银联支付-----------------------------
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the gateway mode in CPGlobalInfo.payType is WXP or ALP, any result from the
        // UnionPay activity is ignored here, so only the gateway flow reports success or failure
        // through this callback.
        if ("WXP" == CPGlobalInfo.payType ||
            "ALP" == CPGlobalInfo.payType) return
        // Request code 100 matches the UnionPay launch, and a result without data is ignored.
        if (requestCode == 100 && data != null) {
            val result = data.getSerializableExtra("resultInfo") as ResultInfo?
            if (result != null) {
                val respcode = result.getRespCode()
                result.getRespMsg()
                result.getOrderInfo()
                // A "0000" code sends the closing event; any other code sends 1118499, which
                // onEventBusCome does not act on, so the page stays open.
                if ("0000" == respcode) {

                    toast("支付成功")
                    EventBusUtil.sendEvent(EventBean(1118489, ""))
                } else {

                    toast("支付失败")
                    EventBusUtil.sendEvent(EventBean(1118499, ""))
                }
            }
        }
    }


    //-----------------------------保证金-----------------------------
    //保证金通知
    private fun getBondPayAuction(password: String, payTradeNo: String) {
        // Second step of a deposit payment: sends the password with the payOrderNo returned by
        // getOrderPay, and on success raises the same closing event as the other channels.
        EasyHttp.post(this)
            .api(PromisePayNotifyRequest()
                .setPassword(password)
                .setOrderNo(payTradeNo))
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast("支付成功")
                    EventBusUtil.sendEvent(EventBean(1118489, ""))
                }
            })
    }


    //-----------------------------微信支付-----------------------------
    private fun wxPay(payInfo: AppOrderPayBean.PayParams) {
        // Copies the fields from the server reply into a PayReq, with packageX going to
        // packageValue, and hands it to WeChat; this class never reads the WeChat result directly
        // and only reacts to events in onEventBusCome.
        val req = PayReq()
        req.appId = payInfo.appid
        req.partnerId = payInfo.partnerid
        req.prepayId = payInfo.prepayid
        req.nonceStr = payInfo.noncestr
        req.timeStamp = payInfo.timestamp
        req.packageValue = payInfo.packageX
        req.sign = payInfo.sign
        wxApi!!.sendReq(req)
    }


    /**
     * Set only when getTransferPayPromise receives a profile; otherwise it keeps 0.0 or the value
     * from an earlier confirm click.
     */
    private var promiseBalance: Double = 0.0

    //获取用户信息
    private fun getUserInfo() {
        // Asks for a Boolean on whether a deposit exists: true continues to load the balance,
        // while false or a failed request opens the three-channel dialog.
        EasyHttp.get(this)
            .api(TransferPayPromiseRequest())
            .request(object : HttpCallback<HttpResult<Boolean>>(this) {
                override fun onSucceed(result: HttpResult<Boolean>) {
                    val promiseRefund = result.data
                    if (promiseRefund) { //有保证金则获取钱数
                        getTransferPayPromise()
                    } else { //没有保证金则不加入保证金支付
                        val list = ArrayList<String>()
                        list.add("支付宝")
                        list.add("微信")
                        list.add("银联支付")
                        payDialog(list)
                    }
                }

                // On failure the deposit option is left out, but the three external channels stay
                // available.
                override fun onFail(e: Exception?) {
                    val list = ArrayList<String>()
                    list.add("支付宝")
                    list.add("微信")
                    list.add("银联支付")
                    payDialog(list)
                }
            })
    }

    //获取保证金
    private fun getTransferPayPromise() {
        // Reads the profile's promiseAmount as the deposit balance; for example, a value of 300
        // sets promiseBalance to 300.0 and labels the fourth entry "保证金支付(300.0)".
        EasyHttp.get(this)
            .api(UserInfoRequest())
            .request(object : HttpCallback<HttpResult<UserProfile2?>>(this) {
                // When the profile is missing, the deposit entry is still added but promiseBalance
                // stays 0.0, so choosing it hits the insufficient-balance check.
                override fun onSucceed(result: HttpResult<UserProfile2?>) {
                    val userInfo = result.data
                    val list = ArrayList<String>()
                    list.add("支付宝")
                    list.add("微信")
                    list.add("银联支付")
                    if (userInfo != null) {
                        promiseBalance = userInfo.promiseAmount.toDouble()
                        list.add("保证金支付($promiseBalance)")
                    } else {
                        list.add("保证金支付")
                    }
                    payDialog(list)
                }

                // Here the deposit entry is offered because the previous step already said a
                // deposit exists. Since promiseBalance stays 0.0, it will be refused for any positive
                // amount.
                override fun onFail(e: Exception?) {
                    val list = ArrayList<String>()
                    list.add("支付宝")
                    list.add("微信")
                    list.add("银联支付")
                    list.add("保证金支付")
                    payDialog(list)
                }
            })
    }


    //关闭当前页
    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        // Either code schedules finish after 500 ms and then opens MyEntrustActivity with 1.
        if (event.code == 1118488 || event.code == 1118489) {
            postDelayed({
                finish()
                MyEntrustActivity.start(getActivity(), 1)
            }, 500)
        }
    }

    /**
     * Returning true marks this page as taking part in event delivery, which onEventBusCome
     * depends on.
     */
    override fun isRegisteredEventBus() = true

    /**
     * Maps the pay parameters to the UnionPay field names, putting empty strings under several
     * keys, and apply returns whatever was added before any JSONException was caught.
     */
    private fun AppOrderPayBean.PayParams.toJson() = JSONObject().apply {
        //把银联支付参数转换为 JSONObject
        try {
            put("Version", version)
            put("BusiType", busiType)
            put("MerId", merId)
            put("MerBgUrl", merBgUrl)
            put("RemoteAddr", remoteAddr)
            put("MerOrderNo", merOrderNo)
            put("OrderAmt", orderAmt)
            put("TranDate", tranDate)
            put("TranTime", tranTime)
            put("AccessType", accessType)
            put("TranType", tranType)
            put("BankInstNo", bankInstNo)
            put("CommodityMsg", commodityMsg)
            put("Signature", signature)
            put("CurryNo", curryNo)
            put("SplitType", "")
            put("SplitMethod", "")
            put("MerSplitMsg", "")
            put("InstuId", "")
            put("MerResv", "")
            put("PayTimeOut", "")
            put("TimeStamp", "")
            put("RiskData", riskData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
