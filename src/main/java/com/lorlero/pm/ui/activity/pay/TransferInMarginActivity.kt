/*
 * Moves a loot balance into an auction-item deposit account when moneyType is 1, and otherwise
 * pre-pays a deposit through Alipay, WeChat or UnionPay. start packs moneyType and lootBalance
 * into the intent, and initData reads them back to pick titles and which views are visible.
 * onClick then takes the password-protected transfer path (TransferPromiseRequest), or shows a
 * channel dialog whose position drives PromisePayOrderRequest and the matching SDK hand-off.
 * Transfer, Alipay and UnionPay successes send EventBean code 1118489, and onEventBusCome finishes
 * the screen 500 ms after code 1118488 or 1118489. api is assigned only in initView, and
 * getRechargeBond and wxPay dereference it with !!.
 */
package com.lorlero.pm.ui.activity.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.chinapay.mobilepayment.activity.MainActivity
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.filter.AmountInputFilter
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.HttpResult
import app.api.request.PromisePayOrderRequest
import app.api.request.TransferPromiseRequest
import app.shop.model.PayResult as AppOrderPayBean
import app.ui.dialog.ChoiceDialog
import app.ui.dialog.PasswordInputDialog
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
import java.util.Objects

class TransferInMarginActivity : AppActivity() {

    /**
     * Stays null until initView runs; wxPay and the WeChat branch of getRechargeBond use !! on it.
     */
    private var api: IWXAPI? = null
    /**
     * A value of 1 selects the balance transfer, and any other value selects deposit pre-payment,
     * both in initData and in onClick.
     */
    private var type: Int = 0
    /**
     * Read from the intent; it is shown as the transferable amount and copied into the input by
     * the "all" button.
     */
    private var lootBalance: Double = 0.0

    private val tvAllMoney: TextView by lazy {
        findViewById(R.id.tv_all_money)
    }
    private val tvTitle: TextView by lazy {
        findViewById(R.id.tv_money_title)
    }
    private val tvMoney: TextView by lazy {
        findViewById(R.id.tv_money)
    }
    private val etCharacter: EditText by lazy {
        findViewById(R.id.et_transferI_character)
    }

    companion object {
        const val LOOT_BALANCE = "lootBalance"
        /**
         * Both extras are written under the same keys that initData reads back with getInt and
         * getDouble.
         */
        fun start(context: Context, moneyType: Int?, lootBalance: Double?) {
            val intent = Intent(context, TransferInMarginActivity::class.java)
            intent.putExtra("moneyType", moneyType)
            intent.putExtra(LOOT_BALANCE, lootBalance)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

        type = getInt("moneyType")
        lootBalance = getDouble(LOOT_BALANCE)

        // Only the transfer mode shows the available amount and the "all" button; in the other
        // mode both are GONE, so the tv_all_money click branch cannot fire.
        if (type == 1) {
            setTitle("转入拍品保证金账户");
            tvTitle.text = "转入金额(元)";
            tvMoney.text = "可转入金额${PriceFormatter.formatNumber(lootBalance)}";
            tvAllMoney.visibility = View.VISIBLE;
            tvAllMoney.text = "全部转入拍品保证金";
        } else {
            setTitle("预缴拍品保证金");
            tvTitle.text = "预缴金额(元)";
            tvAllMoney.visibility = View.GONE;
            tvMoney.visibility = View.GONE;

        }

        // Assigning a new array replaces any filters declared in the layout, leaving
        // AmountInputFilter as the only one.
        etCharacter.filters = arrayOf<InputFilter>(AmountInputFilter())
    }

    /**
     * This constant is what ties the worker thread's Message to the branch in mHandler; both sides
     * must use the same value.
     */
    private val SDK_PAY_FLAG = 1
    fun aliPay(orderInfo: String) {
        LogUtils.d("clclcl", "提交给支付宝的参数: " + orderInfo)
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
        // goes back through mHandler instead of touching views directly.
        val payRunnable = Runnable {
            val alipay = PayTask(this@TransferInMarginActivity)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 在子线程中发起支付
        val thread = Thread(payRunnable)
        thread.start()
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so the toasts below run on the UI thread.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // The cast is unchecked; the object is the map that payV2 returned in aliPay.
                val resultObj = msg.obj as Map<String?, String?>
                val payResult = PayResult(resultObj)
                val resultInfo: String = payResult.result
                val resultStatus: String = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    toast("支付成功")
                    // This is the same code that onEventBusCome handles by finishing the activity
                    // after 500 ms.
                    EventBusUtil.sendEvent(EventBean(1118489, ""))


                    LogUtils.d(
                        "clclcl",
                        "支付宝返回的订单信息payResult: $payResult"
                    )
                    LogUtils.d(
                        "clclcl",
                        "支付宝返回的订单信息resultInfo: $resultInfo"
                    )
                } else {
                    toast("支付失败")
                    LogUtils.d(
                        "clclcl",
                        "支付失败: $resultStatus"
                    )
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only when CPGlobalInfo.payType is neither "WXP" nor "ALP" is the result treated as a UnionPay return;
        // the first two branches do nothing here.
        if ("WXP" == CPGlobalInfo.payType) {
        } else if ("ALP" == CPGlobalInfo.payType) {
        } else {
            // Request code 100 matches startActivityForResult in getRechargeBond. A null intent or
            // a missing resultInfo produces no toast at all.
            if (requestCode == 100 && data != null) {

                // 处理交易结果
                val result: ResultInfo? = data.getSerializableExtra("resultInfo") as ResultInfo?
                if (result != null) {
                    val resp_code = result.respCode
                    val resp_msg = result.respMsg
                    val resiltInfo = result.orderInfo
                    // Only the exact string "0000" counts as success; any other code, including
                    // null, shows the failure toast and sends no event.
                    if ("0000" == resp_code) {     // 支付成功处理
                        toast("支付成功")
                        EventBusUtil.sendEvent(EventBean(1118489, ""))
                    } else {     // 支付失败处理
                        toast("支付失败")
                    }
                }
            }
        }
    }


    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        // Both codes lead to the same delayed finish, so an event with either code closes this
        // screen.
        if (event.code == 1118488) run {
            postDelayed(Runnable { finish() }, 500L)
        }
        if (event.code == 1118489) run {
            postDelayed(Runnable { finish() }, 500L)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_transfer_in_margin
    }

    override fun isRegisteredEventBus(): Boolean {
        return true//是否注册EventBus
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both buttons go to onClick, which tells them apart by view id.
        setOnClickListener(
            *intArrayOf(R.id.btn_transfer_commit,R.id.tv_all_money)
        )
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
    }

    //调用微信支付
    private fun wxPay(data: AppOrderPayBean.PayParams) {
        // Each PayReq field is copied unchanged from the server's payInfo, and packageX fills
        // packageValue.
        val req = PayReq()
        req.appId = data.appid
        req.partnerId = data.partnerid
        req.prepayId = data.prepayid
        req.nonceStr = data.noncestr
        req.timeStamp = data.timestamp
        req.packageValue = data.packageX
        req.sign = data.sign
        api!!.sendReq(req)
    }

    @SingleClick
    override fun onClick(view: View?) {
        // The keyboard is hidden before the branch, so this also happens for clicks that stop at a
        // validation toast.
        hideKeyboard(view)
        if (view != null && view.id == R.id.btn_transfer_commit) {
            if (type == 1) {
                // Only emptiness is checked here; the amount string is sent exactly as typed,
                // apart from trimming.
                val moneyV = etCharacter.text.toString().trim()

                if (TextUtils.isEmpty(moneyV)) {
                    toast("请输入要充值的金额")
                    return
                }
                // The transfer request is sent only from onCompleted, so closing the dialog
                // without a password sends nothing.
                PasswordInputDialog.Builder(this)
                    .setTitle(getString(R.string.pay_title))
                    .setSubTitle("转入拍品保证金账户")
                    .setListener(object : PasswordInputDialog.OnPasswordListener {
                        override fun onCompleted(dialog: BaseDialog?, password: String) {
                            getTransferPromise(moneyV, password)
                        }

                    })
                    .show()


            } else {


                val moneyV = etCharacter.text.toString().trim()

                if (TextUtils.isEmpty(moneyV)) {
                    toast("请输入要充值的金额")
                    return
                }

                // The list order sets the position passed to getRechargeBond: 0 is Alipay, 1 is
                // WeChat and 2 is UnionPay. Reordering it changes which channel each choice uses.
                val list: ArrayList<String> = arrayListOf();
                list.add("支付宝");
                list.add("微信");
                list.add("银联支付");
                ChoiceDialog.Builder(this)
                    .setList(list)
                    .setListener(object : ChoiceDialog.OnChoiceListener<Any> {
                        override fun onSelected(
                            dialog: BaseDialog?,
                            position: Int,
                            data: Any?
                        ) {
                            getRechargeBond(position, moneyV)
                        }
                    })
                    .show()
            }

        } else if (view != null && view.id == R.id.tv_all_money) {
            // Formats the full balance with the same formatter as the "可转入金额" label, so the button
            // fills in exactly the amount shown.
            etCharacter.setText(PriceFormatter.formatNumber(lootBalance))
        }

    }


    /**
     * Only onSucceed is overridden, so no failure branch is defined here. On success the screen
     * closes and event 1118489 is sent together after 500 ms.
     */
    private fun getTransferPromise(
        money: String,
        password: String
    ) {
        EasyHttp.post(this).api(
            TransferPromiseRequest()
                .setValue(money)
                .setPassword(password)
        )
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    showToast("转入成功")
                    postDelayed(Runnable {
                        finish()
                        EventBusUtil.sendEvent(
                            EventBean(1118489, "")
                        )
                    }, 500L)

                }
            })
    }

    private fun getRechargeBond(position: Int, price: String) {
        // The WeChat install check runs before the request, so no order is created when WeChat is
        // missing.
        if (position == 1) {
            if (!api!!.isWXAppInstalled) {
                toast("未安装微信");
                return;
            }
        }
        // For example, position 0 becomes "ALIPAY" and position 1 becomes "WXPAY"; position 2, or
        // any other value, becomes "CHINAPAY".
        val params = if (position == 0) {
            "ALIPAY"
        } else if (position == 1) {
            "WXPAY"
        } else {
            "CHINAPAY"
        }
        EasyHttp.post(this)
            .api(
                PromisePayOrderRequest()
                    .setTradeType(
                        params
                    )
                    .setPrice(price)
            ).request(object : HttpCallback<HttpResult<AppOrderPayBean>>(this) {
                override fun onSucceed(result: HttpResult<AppOrderPayBean>) {

                    /**
                     * 0：支付宝
                     * 1：微信
                     * 2：银联
                     */
                    val bean = result.data
                    // The same dialog position chooses the hand-off. Alipay receives only the
                    // aliPay string from payInfo, while WeChat and UnionPay receive the whole
                    // payInfo object.
                    if (position == 0) {
                        aliPay(bean.payInfo.aliPay)
                    } else if (position == 1) {
                        wxPay(bean.payInfo)
                    } else {
                        // The UnionPay activity is started from a background thread after Utils.setPackageName is
                        // called with the package name; its result returns to onActivityResult
                        // with request code 100.
                        Thread() {
                            Utils.setPackageName(getContext().packageName)

                            val intent = Intent(getContext(), MainActivity::class.java)

                            // The UnionPay activity receives payInfo as the JSON string built by
                            // toJson.
                            intent.putExtra("orderInfo", toJson(bean.payInfo).toString())
                            intent.putExtra("mode", "00")
                            startActivityForResult(intent, 100)
                        }.start();
                    }
                }
            })
    }


    /**
     * Builds the UnionPay order JSON with fixed key names, copying fifteen payInfo fields as they
     * are and setting seven keys to empty strings. If put throws, the partly filled object is
     * returned, because the try block and the fallback both return the same instance.
     */
    private fun toJson(orderInfo: AppOrderPayBean.PayParams): JSONObject {
        val originalJson = JSONObject()
        try {
            originalJson.put("Version", orderInfo.version)
            originalJson.put("BusiType", orderInfo.busiType)
            originalJson.put("MerId", orderInfo.merId)
            originalJson.put("MerBgUrl", orderInfo.merBgUrl)
            originalJson.put("RemoteAddr", orderInfo.remoteAddr)
            originalJson.put("MerOrderNo", orderInfo.merOrderNo)
            originalJson.put("OrderAmt", orderInfo.orderAmt)
            originalJson.put("TranDate", orderInfo.tranDate)
            originalJson.put("TranTime", orderInfo.tranTime)
            originalJson.put("AccessType", orderInfo.accessType)
            originalJson.put("TranType", orderInfo.tranType)
            originalJson.put("BankInstNo", orderInfo.bankInstNo)
            originalJson.put("CommodityMsg", orderInfo.commodityMsg)
            originalJson.put("Signature", orderInfo.signature)
            originalJson.put("CurryNo", orderInfo.curryNo)
            originalJson.put("SplitType", "")
            originalJson.put("SplitMethod", "")
            originalJson.put("MerSplitMsg", "")
            originalJson.put("InstuId", "")
            originalJson.put("MerResv", "")
            originalJson.put("PayTimeOut", "")
            originalJson.put("TimeStamp", "")
            originalJson.put("RiskData", orderInfo.riskData)
            return originalJson
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return originalJson
    }

}
