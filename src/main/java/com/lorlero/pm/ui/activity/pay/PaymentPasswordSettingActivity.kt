/*
 * Sets or changes the payment password after SMS verification of the logged-in phone. sendCode
 * requests a code for the phone kept in UserPrefs and starts the countdown only on success. submit
 * checks locally for a code, a six-digit password and a matching repeat, then posts all three. On
 * success it records in UserPrefs that a password exists and closes half a second later.
 */
package com.lorlero.pm.ui.activity.pay

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.api.request.SetPayPasswordRequest
import app.api.request.VerifyCodeRequest
import app.net.api.HttpResult
import app.util.UserPrefs
import com.hjq.http.EasyHttp
import com.hjq.widget.view.CountdownView
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import java.util.Objects

/**
 * 设置（或修改）支付/提现密码：短信验证码 + 两次六位数字密码
 */
class PaymentPasswordSettingActivity : AppActivity() {

    private val tvPhone by lazy { findViewById<TextView>(R.id.tv_pay_password_phone) }
    private val etCode by lazy { findViewById<EditText>(R.id.et_pay_password_code) }
    private val cvCountdown by lazy { findViewById<CountdownView>(R.id.cv_pay_countdown) }
    private val etPassword by lazy { findViewById<EditText>(R.id.et_pay_password_new) }
    private val etPasswordAgain by lazy { findViewById<EditText>(R.id.et_pay_password_again) }

    override fun getLayoutId(): Int = R.layout.activity_payment_password_setting

    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.cv_pay_countdown, R.id.btn_pay_password_ok)
    }

    override fun initData() {
        // 已有密码时是修改，否则是首次设置
        setTitle(if (UserPrefs.hasPayPassword()) R.string.pay_password_change_title else R.string.pay_password_set_title)
        tvPhone.text = UserPrefs.getPhone()
    }

    @SingleClick
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            // The countdown view doubles as the send button; it starts counting only after the
            // server accepts the request, so a failed send can be retried at once.
            R.id.cv_pay_countdown -> sendCode()
            R.id.btn_pay_password_ok -> submit()
        }
    }

    /** 给登录手机号发短信验证码，发出后开始倒计时 */
    private fun sendCode() {
        EasyHttp.post(this)
            .api(VerifyCodeRequest().setPhone(UserPrefs.getPhone()))
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast(R.string.common_code_send_hint)
                    cvCountdown.start()
                }
            })
    }

    private fun submit() {
        val code = etCode.text.toString().trim()
        val password = etPassword.text.toString().trim()
        val again = etPasswordAgain.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码")
            return
        }
        // The whole string must match, so "123456" passes while "12345" or "12345a" fail;
        // surrounding spaces were already trimmed.
        if (!password.matches(Regex("\\d{6}"))) {
            toast("请输入六位数字密码")
            return
        }
        // Both entries are trimmed before comparing, so a trailing space in either box does not
        // cause a mismatch.
        if (password != again) {
            toast("两次输入的密码不一致")
            return
        }
        EasyHttp.post(this)
            .api(SetPayPasswordRequest().setPassword(password).setDuplicatePassword(again).setSmsCode(code))
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    // Updating the local flag makes the next visit to this screen use the change
                    // title chosen in initData.
                    UserPrefs.setPayPassword(true)
                    toast("设置成功")
                    // The delay lets the success toast show before the page closes.
                    postDelayed({ finish() }, 500)
                }
            })
    }
}
