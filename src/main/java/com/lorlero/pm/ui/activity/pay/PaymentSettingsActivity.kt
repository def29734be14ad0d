/*
 * Lets a user bind a withdrawal destination, either an Alipay account or a bank card, and submits
 * it through EasyHttp requests. On start it reads the cached auth status and name, then queries
 * the existing binding to prefill the fields, bank code, province and city. Taps on the two option
 * rows set isZFB and show one input block; the bank and city rows open pickers that fill bankCode,
 * province and city. The countdown view requests an SMS code, and the save button validates by
 * isZFB and sends one of two bind requests, closing the screen shortly after success.
 */
package com.lorlero.pm.ui.activity.pay

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.HttpResult
import app.api.request.BankList
import app.api.request.CustomerBindAliPay
import app.api.request.CustomerBindCard
import app.api.request.CustomerBindInfoQuery
import app.api.request.VerifyCodeRequest
import app.shop.model.BankInfo
import app.shop.model.UserProfile
import com.lorlero.pm.ui.dialog.AddressDialog
import app.ui.dialog.BankTypeDialogs
import com.lorlero.pm.ui.dialog.TipDialog
import app.util.UserPrefs
import com.hjq.widget.view.CountdownView
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import java.util.Objects

/**
 * 设置收款方式
 */
class PaymentSettingsActivity : AppActivity() {
    // 设置姓名
    private val etName by lazy { findViewById<TextView>(R.id.tv_payment_name) }

    // 支付宝
    private val etZfb by lazy { findViewById<EditText>(R.id.et_payment_zfb) }

    // 实名认证状态，"S" 表示已认证
    private var authStatus : String? = null

    // 保存
    private val btnOk by lazy { findViewById<Button>(R.id.btn_payment_ok) }

//-----------------------银行-----------------------------------------

    // 银行卡号
     private val etYL by lazy { findViewById<EditText>(R.id.et_bank_number) }
    // 手机号
    private val etMobile by lazy { findViewById<EditText>(R.id.et_mobile_number) }
    // 验证码
    private val etCharacter by lazy { findViewById<EditText>(R.id.et_character) }
    // 倒计时
    private val mCountdownView by lazy { findViewById<CountdownView>(R.id.cv_pay_countdown) }

    //    支付宝和银联布局
    private val lyZfb by lazy { findViewById<LinearLayout>(R.id.ly_zfb) }
    private val lyUnion by lazy { findViewById<LinearLayout>(R.id.ly_union) }
//   支付宝和银联输入框布局
    private val rlZfb by lazy { findViewById<RelativeLayout>(R.id.rl_zfb_number) }
    private val rlUnion by lazy { findViewById<LinearLayout>(R.id.rl_union) }
    //提示信息
    private val tvMessage by lazy { findViewById<TextView>(R.id.tv_message) }
    //开户银行
    private val tvBankDeposit by lazy { findViewById<TextView>(R.id.tv_bank_deposit) }
    //开户城市
    private val tvOpeningCity by lazy { findViewById<TextView>(R.id.tv_opening_city) }
    // 银行编码
    private var bankCode : String? = null
    // 省
    private var province: String? = ""
    // 市
    private var city: String? = ""
    /**
     * Chooses the save path in onClick; it starts true, so saving without tapping the bank row
     * takes the Alipay branch.
     */
    private var isZFB = true
    /**
     * Resets both option rows to white and hides both input blocks, so the caller only has to
     * highlight and show the chosen one.
     */
    private fun clearBackground() {
        lyZfb?.setBackgroundColor(resources.getColor(R.color.white))
        lyUnion?.setBackgroundColor(resources.getColor(R.color.white))
        rlZfb?.visibility=(View.GONE)
        rlUnion?.visibility=(View.GONE)
    }


    /**
     * Sends the SMS code request for the given phone; the countdown starts only in onSucceed, so a
     * failed request leaves the view ready to tap again.
     */
    private fun getCode(phone : String) {
        EasyHttp.get(this ).api(VerifyCodeRequest().setPhone(phone))
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast(R.string.common_code_send_hint)
                    mCountdownView.start()

                }

            })
    }

    /**
     * Posts the Alipay account to bind; on success it shows a tip dialog and closes the screen.
     */
    private fun setZFB(alipayAccount : String){
        EasyHttp.post( this ).api(CustomerBindAliPay().setAlipayAccount(alipayAccount))
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    TipDialog.Builder( getContext()).setMessage("设置成功").show()
                        // The 500 ms delay lets the success tip show briefly before finish()
                        // closes the activity.
                        postDelayed(Runnable { finish() }, 500)

                }

            })
    }

    // 获取银行列表
    private fun setBankList(){
        // Fetches the bank list each time the bank row is tapped and shows it in a picker dialog.
        EasyHttp.get(this ).api(BankList())
            .request(object : HttpCallback<HttpResult<List<BankInfo>>>(this) {
                override fun onSucceed(result: HttpResult<List<BankInfo>>) {
                    // A null or empty list only shows a toast, so no picker opens and bankCode
                    // keeps its value.
                    if (result.data.isNullOrEmpty()){
                        toast("未获取到银行卡列表")
                    }else{
                        BankTypeDialogs.Builder(getContext())
                            .setItems(result.data)
                            .setOnSelectListener(object : BankTypeDialogs.OnBankTypeSelectListener{
                                override fun onSelect(bean: BankInfo) {
                                    tvBankDeposit.text=bean.bankName
                                    tvBankDeposit.setTextColor(resources.getColor(R.color.cb3))
                                    // The picked code is kept for setYHK, while the row only shows
                                    // the bank name.
                                    bankCode = bean.bankCode
                                }

                            }).show()

                    }
                }

            })
    }

    /**
     * Prefills the form from the existing binding; each field is set only when its value is
     * non-empty, so blank server values leave the layout defaults.
     */
    private fun setBindInfo(){
        EasyHttp.get(this ).api(CustomerBindInfoQuery())
            .request(object : HttpCallback<HttpResult<UserProfile>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSucceed(result: HttpResult<UserProfile>) {
                    val data : UserProfile?=result.data
                    data?.let {
                        if (!TextUtils.isEmpty(it.alipayAccount)){
                            etZfb.setText(it.alipayAccount)
                        }
                        if (!TextUtils.isEmpty(it.cardNo)){
                            etYL.setText(it.cardNo)
                        }
                        if (!TextUtils.isEmpty(it.bankPhone)){
                            etMobile.setText(it.bankPhone)
                        }
                        // The city text, province and city are set together only when bankCardCity
                        // is non-empty; for example, province "A" with city "B" shows "AB".
                        if (!TextUtils.isEmpty(it.bankCardCity)){
                            tvOpeningCity.text=it.bankCardProvince+it.bankCardCity
                            tvOpeningCity.setTextColor(resources.getColor(R.color.cb3))
                            province = it.bankCardProvince
                            city = it.bankCardCity
                        }

                        // The bank name and bankCode are set together here, so a later save
                        // resends the stored code unless the picker changes it.
                        if (!TextUtils.isEmpty(it.bankName)){
                            tvBankDeposit.text=it.bankName
                            tvBankDeposit.setTextColor(resources.getColor(R.color.cb3))
                            bankCode = it.bankCode
                        }

                    }
                }

            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_payment_settings
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Routes taps on all six views to onClick.
        setOnClickListener(lyZfb, lyUnion, tvBankDeposit, tvOpeningCity, btnOk , mCountdownView)

    }

    /**
     * The auth status read here is what the save button checks later, so it stays as read when the
     * screen opened.
     */
    override fun initData() {
        authStatus = UserPrefs.getAuthStatus()
        // Only the status "S" shows the stored name; any other value, null included, shows the
        // not-verified message.
        etName.text = if (authStatus == "S") UserPrefs.getName() else "您还未通过实名认证"
        setBindInfo()
    }

    /**
     * SingleClick guards this handler against rapid repeated taps.
     */
    @SingleClick
    override fun onClick(view : View?) {
        super.onClick(view)

        // The branches compare the tapped view by reference, so at most one branch runs per tap.
        if (view == lyZfb) {
            clearBackground()
            lyZfb?.setBackgroundColor(resources.getColor(R.color.yellow_10))
            rlZfb?.visibility=(View.VISIBLE)
            tvMessage?.text="支付宝账号和姓名必须一致，否则会影响提现到账！"
            isZFB = true
        }else
            if (view == lyUnion) {
            clearBackground()
            lyUnion?.setBackgroundColor(resources.getColor(R.color.yellow_10))
            rlUnion?.visibility=(View.VISIBLE)
            tvMessage?.text="请填写正确银行卡信息，否则会影响提现到账！"
            isZFB = false
        }else
            if (view == tvBankDeposit) {
                setBankList()
        }else
            if (view == tvOpeningCity) {
                // Area selection is turned off, so the dialog returns a province and city, and
                // district is not used.
                AddressDialog.Builder(this).setIgnoreArea().setListener(object : AddressDialog.OnListener {
                    override fun onSelected(dialog: BaseDialog, province: String?, city: String?, district: String?) {
                        val str = province + city
                        // The activity fields are only updated when the new "province + city" text
                        // differs from what is shown, so picking the same place again changes
                        // nothing.
                        if (tvOpeningCity != null && tvOpeningCity.text != str) {
                            this@PaymentSettingsActivity.province = province
                            this@PaymentSettingsActivity.city = city
                            tvOpeningCity.setText(str)
                            tvOpeningCity.setTextColor(resources.getColor(R.color.cb3))
                        }
                    }
                }).show()
            }else if (view == mCountdownView){
                val phone = etMobile.text.toString().trim()
                // 手机号
                if (phone.length !=11){
                    toast("请输入正确的手机号")
                    return
                }

                getCode(phone)
        }else if (view == btnOk){
            // Saving is blocked unless the status read in initData was "S", whichever binding is
            // chosen.
            if (authStatus != "S"){
                toast("您还未完成实名认证哦~")
                return
            }
            val alipayAccount = etZfb.text.toString().trim()
            // 开户银行
            val deposit = tvBankDeposit.text.toString()
            // 开户城市
            val openCity = tvOpeningCity.text.toString()

            // 银行卡号
            val cardNo = etYL.text.toString().trim()
            // 手机号
            val phone = etMobile.text.toString().trim()
            // 验证码
            val smsCode = etCharacter.text.toString().trim()
            // Only the fields of the chosen method are checked, so unfilled bank fields do not
            // block an Alipay save and the reverse.
            if (isZFB) {
                if (alipayAccount == ""){
                    toast("请填写支付宝账号")
                    return
                }
                setZFB(alipayAccount)
            }else{
                // Bank name, city, card number and phone must all be non-empty before the SMS code
                // is checked.
                if (deposit == "" || openCity == "" || cardNo== ""|| phone == ""){
                    toast("请完善银行卡信息")
                    return
                }
                if (smsCode == ""){
                    toast("请输入验证码")
                    return
                }
                setYHK(cardNo, phone, smsCode)
            }

        }

    }

    /**
     * Sends the card number, phone and SMS code from onClick together with bankCode, province and
     * city taken from the fields that the pickers or setBindInfo filled.
     */
    private fun setYHK(cardNo : String, bankPhone : String, smsCode : String) {
        EasyHttp.post( this ).api(CustomerBindCard()
            .setCardNo(cardNo)
            .setBankCode(bankCode)
            .setBankCardProvince(province)
            .setBankCardCity(city)
            .setBankPhone(bankPhone)
            .setSmsCode(smsCode))
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    TipDialog.Builder( getContext())
                        .setMessage("设置成功")
                        .show()
                        // As in setZFB, the tip shows for 500 ms before the activity closes.
                        postDelayed(Runnable { finish() }, 500)

                }

            })
    }

}
