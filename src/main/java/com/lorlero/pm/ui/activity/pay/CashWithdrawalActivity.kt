/*
 * Runs a withdrawal screen for one balance. The caller passes moneyType and the withdrawable
 * money; initData maps moneyType to a balanceType code, shows the matching notice and makes the
 * activity the watcher of the amount field. For moneyType 1 or 2, each edit re-asks the server
 * through ChargeCalcRequest what points can offset the fee, and stores the outcome in isIntegral.
 * Committing needs a chosen payout channel (payType) and a positive amount. It then opens a
 * password dialog whose completion posts BalanceCashOutRequest, and on success the screen closes
 * and broadcasts an event.
 */
package com.lorlero.pm.ui.activity.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import app.api.request.BalanceCashOutRequest
import app.api.request.ChargeCalcRequest
import app.shop.model.PayResult2
import app.shop.model.WithdrawConfig
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.HttpResult
import app.ui.dialog.ChoiceDialog
import app.ui.dialog.PasswordInputDialog
import app.ui.dialog.TipsThreeDialogs
import app.util.MoneyUtils as ArithUtils
import app.util.PriceFormatter
import com.lorlero.pm.utils.eventbus.EventBean
import com.lorlero.pm.utils.eventbus.EventBusUtil
import com.lorlero.pm.filter.AmountInputFilter
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import java.math.BigDecimal
import java.util.ArrayList

/**
 *    desc   : 提现页面
 */
class CashWithdrawalActivity : AppActivity(),TextWatcher {
    private val tvMoney by lazy { findViewById<TextView>(R.id.tv_cash_money) }
    private val tvTip by lazy { findViewById<TextView>(R.id.tv_cash_tip) }
    private val tvType by lazy { findViewById<TextView>(R.id.tv_cash_type) }
    private val etMoney by lazy { findViewById<EditText>(R.id.et_cash_money) }
    private val tvIntegral by lazy { findViewById<TextView>(R.id.tv_cash_integral) }
    private val tvAvailableIntegral by lazy { findViewById<TextView>(R.id.tv_cash_available_integral) }
    private val rlIntegral by lazy { findViewById<RelativeLayout>(R.id.rl_integral) }
    private val ivCheck by lazy { findViewById<CheckBox>(R.id.iv_cash_select_check) }

    /**
     * Values 1 and 2 enable the points offset and the 0.6% notice; any other value is treated as
     * the SHARE balance.
     */
    private var moneyType = 0
    /**
     * Upper bound for the typed amount; both watcher callbacks clamp input against it.
     */
    private var money: Double = 0.00//可提现金额
    /**
     * Null until the first ChargeCalcRequest answers; submitWithdrawal only treats true as usable,
     * so null behaves like false.
     */
    private var isIntegral: Boolean? = null
    private var balanceType = "LOOT"
    /**
     * Empty until a channel is picked in the rl_cash dialog, and an empty value blocks the commit.
     */
    private var payType = ""

    companion object {
        const val KEY_MONEY = "money"

        /**
         * Both values travel as extras under the keys "moneyType" and "money", which initData and
         * the tv_cash_all click read back.
         */
        fun start(context: Context, moneyType: Int?, money: Double?) {
            val intent = Intent(context, CashWithdrawalActivity::class.java)
            intent.putExtra("moneyType", moneyType)
            intent.putExtra("money", money)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, or Android throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cash_withdrawal
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        moneyType = getInt("moneyType")
        money = getDouble("money")
        tvMoney.text = "可提现金额 " + PriceFormatter.format(getDouble("money"))
        if (moneyType == 1 || moneyType == 2) {
            // The default "LOOT" is overwritten here on every path, so balanceType always follows
            // moneyType.
            balanceType = if (moneyType == 1) "LOOT" else "PROMISE"
            // The string "0" is not empty, so this sends a ChargeCalcRequest right away to set up
            // the points row before any typing.
            getIntegralCommission("0")
            tvTip.text = "温馨提示：\n1、平台收取0.6%作为结算手续费，当手续费不满5元时按5元计算。\n2、单笔提现上限5万元，单日提现上限15万元。\n3、提现3-7个工作日到账。"
        } else {
            balanceType = "SHARE"
            tvTip.text = "温馨提示：\n1、100元起提现，平台收取佣金的3%作为结算手续费，当手续费不满5元时按5元计算。\n2、单笔提现上限5万元，单日提现上限15万元。\n3、提现1-3个工作日到账。"
        }
        etMoney.filters = arrayOf<InputFilter>(AmountInputFilter())
        etMoney.addTextChangedListener(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.btn_cash_commit, R.id.rl_cash, R.id.tv_cash_all)
    }

    @SingleClick
    override fun onClick(view: View?) {
        hideKeyboard(view)
        when (view?.id) {
            R.id.rl_cash -> {
                val list: MutableList<String> = ArrayList()
                list.add("支付宝")
                list.add("银行卡")
                ChoiceDialog.Builder(this)
                        .setList(list)
                        .setTitle("提现至")
                        .setListener(object : ChoiceDialog.OnChoiceListener<String> {
                            override fun onSelected(dialog: BaseDialog, position: Int, item: String) {
                                // The mapping depends on list order: index 0 is the first entry
                                // added above, and every other index maps to CHINAPAY.
                                payType = if (position == 0) "ALIPAY" else "CHINAPAY"
                                tvType.text = item
                            }
                        }).show()
            }
            R.id.btn_cash_commit -> {
                if (TextUtils.isEmpty(payType)) {
                    TipsThreeDialogs.TipsThreeDialogBuilder(this)
                            .setTitleText("请选择到账账户")
                            .setConfirmText("我知道了")
                            .hideCancel()
                            .setListener(object : TipsThreeDialogs.OnThreeButtonListener {
                                override fun onConfirm(dialog: BaseDialog) {
                                    dialog.dismiss()
                                }
                            }).show()
                    return
                }
                val amount = etMoney.text.toString().trim()
                if (TextUtils.isEmpty(amount)) {
                    toast("请输入提现金额")
                    return
                }
                if (amount.toDouble()<=0) {
                    toast("请输入正确的金额")
                    return
                }
                PasswordInputDialog.Builder(getActivity())
                        .setTitle(getString(R.string.pay_title))
                        .setSubTitle("提现")
                        .setListener(object : PasswordInputDialog.OnPasswordListener {
                            override fun onCompleted(dialog: BaseDialog?, content: String?) {
                                // amount was read when the button was tapped, so edits made while
                                // the dialog is open are not sent.
                                submitWithdrawal(content, amount)
                            }
                        }).show()
            }
            R.id.tv_cash_all -> {
                // Fills the field with the same extra that initData stored in money, so
                // afterTextChanged will not clamp it; for example, 100.0 becomes the text "100.0".
                etMoney.setText(getDouble(KEY_MONEY).toString())
            }
        }
    }

    /**
     * 是否使用积分
     */
    private fun getIntegralCommission(money: String?) {
        // Empty input hides the points row without a request. The watcher never passes empty text,
        // because it substitutes "0".
        if (TextUtils.isEmpty(money)) {
            rlIntegral.visibility = View.GONE
            isIntegral = false
            return
        }

        EasyHttp.get(this)
                .api(ChargeCalcRequest().setAmt(money))
                .request(object : com.hjq.http.listener.HttpCallback<HttpResult<WithdrawConfig>>(this) {
                    @SuppressLint("SetTextI18n")
                    override fun onSucceed(data: HttpResult<WithdrawConfig>) {
                        val bean = data.data ?: return
                        val amount = money!!.toDouble()
                        // The row is shown only when the server flag is set and the amount reaches
                        // the server's minimum; otherwise the offset is disabled.
                        if (amount >= bean.minWithDraw && bean.isFlag) {
                            rlIntegral.visibility = View.VISIBLE
                            //手续费 =  （金额 * 0.006）   平台扣除手续费，最低5元
                            val comBig = BigDecimal(amount).multiply(BigDecimal(0.006))
                            val commission = ArithUtils.round(comBig.toDouble(), 2)
                            val commission1 = if (commission >= 5) commission else 5.0
                            LogUtils.d("uuuuuuuuuuuu   commission1 = " + commission1)
                            //最大可用积分 = 手续费 * 100 * 比例
                            val maxIntegral = (commission1 * 100 * bean.rate).toInt()
                            val integral = if (maxIntegral > bean.integral) bean.integral else maxIntegral
                            //最大可用冲减金额 = 最大可用积分 / 比例 / 100
                            val integralAmount = (ArithUtils.div(integral.toDouble(), bean.rate.toDouble()) / 100)
                            LogUtils.d("uuuuuuuuuuuu   积分 = " + integral)
                            LogUtils.d("uuuuuuuuuuuu   金额 = " + integralAmount)
                            tvIntegral.text = "可用${integral}积分"
                            tvAvailableIntegral.text = "可抵扣${PriceFormatter.format(integralAmount)}元"
                            // This runs on each response, so the last response to arrive decides
                            // whether submitWithdrawal may request the offset.
                            isIntegral = true
                        } else {
                            rlIntegral.visibility = View.GONE
                            isIntegral = false
                        }
                    }
                })
    }


    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Works on a local copy: clamping here only affects the amount used for the fee request,
        // not the text shown.
        var value = s.toString().trim()
        if (!TextUtils.isEmpty(value)) {
            try {
                if (value.toDouble() > money) {
                    value = money.toString()
                }
            } catch (e: Exception) {
                // Unparseable text is priced as 0 instead of throwing inside the watcher.
                value = "0"
            }
        } else {
            value = "0"
        }
        // 佣金和奖励提现时按输入金额重新计算可用积分
        if (moneyType == 1 || moneyType == 2) {
            // Each keystroke can start a request, and responses are not matched to the input that
            // caused them.
            getIntegralCommission(value)
        }
    }
    /**
     * 输入金额改变
     */
    override fun afterTextChanged(s: Editable?) {
        val value = s.toString().trim()
        if (TextUtils.isEmpty(value)) {
            etMoney.hint = "0"
        } else {
            try {
                // setText re-enters the watcher once. On that second pass the value equals money,
                // so no further setText happens and the loop ends.
                if (value.toDouble() > money) {
                    etMoney.setText(money.toString())
                }
                // Moves the cursor to the end, because setText would otherwise leave it at the
                // start.
                etMoney.setSelection(etMoney.text.toString().length)
            } catch (e: Exception) {
                // Replacing bad text also re-enters the watcher, which then sees "0" and passes.
                etMoney.setText("0")
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }


    /**
     * 提交提现
     */
    private fun submitWithdrawal(password: String?, amount: String?) {
        EasyHttp.post(this)
                .api(BalanceCashOutRequest()
                        .setBalanceType(balanceType)
                        .setPayType(payType)
                        .setUseIntegral(ivCheck.isChecked && isIntegral == true)
                        .setValue(amount)
                        .setPassword(password))
                .request(object : HttpCallback<HttpResult<PayResult2>>(this) {
                    override fun onSucceed(data: HttpResult<PayResult2>) {
                        toast("提现成功")
                        // The screen stays up for 500 ms after the toast, then finishes and posts
                        // the event for listeners elsewhere.
                        postDelayed({
                            finish()
                            EventBusUtil.sendEvent(EventBean(1118496, ""))
                        }, 500)

                    }
                })
    }
}
