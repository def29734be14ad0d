/*
 * Lets the user change their nickname, prefilled from the value passed to start(). Tapping save
 * trims the input and rejects it if empty. Otherwise it sends a PUT with an UpdateCustomerRequest
 * through EasyHttp. On success it saves the name to UserPrefs, broadcasts it on the event bus, and
 * closes the screen shortly after.
 */
package com.lorlero.pm.ui.activity.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.HttpResult
import app.api.request.UpdateCustomerRequest
import app.util.UserPrefs
import com.hjq.http.EasyHttp
import com.lorlero.pm.utils.eventbus.EventBean
import com.lorlero.pm.utils.eventbus.EventBusUtil
import java.util.Objects

class ModifyNicknameActivity : AppActivity() {
    companion object {
        private const val NICKNAME_KEY = "nickname"
        
        /**
         * Puts the nickname into the Intent under NICKNAME_KEY, which initData() reads back; a
         * null nickname is stored as given.
         */
        fun start(context: Context, nickname: String?) {
            val intent = Intent(context, ModifyNicknameActivity::class.java)
            intent.putExtra(NICKNAME_KEY, nickname)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // 如果跳转的 Context 对象不是 Activity 需要给 Intent 设置新任务栈标记
            }
            context.startActivity(intent)
        }
    }

    private val etModifyName: EditText? by lazy { findViewById(R.id.et_modify_name) }
    private val btnPreserve: Button? by lazy { findViewById(R.id.btn_preserve) }

    override fun initData() {
        // Looks the value up with the same key start() uses, so the field opens showing the
        // current name.
        etModifyName?.setText(getString(NICKNAME_KEY))
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Only the save button is registered, so it is the only view that onClick() handles.
        setOnClickListener(btnPreserve)
    }

    override fun getLayoutId(): Int = R.layout.activity_modify_nickname

    @SingleClick
    override fun onClick(view: View?) {
        if (view === btnPreserve) {
            // Trimming first means input made only of spaces counts as empty and never reaches the
            // server.
            val name: String = etModifyName?.text.toString().trim()
            if (TextUtils.isEmpty(name)) {
                toast("名字不能为空哦")
                return
            }
            updateNickname(name)
        }
    }

    private fun updateNickname(name: String) {
        EasyHttp.put(this)
            .api(UpdateCustomerRequest().setNickname(name))
            .request(object : HttpCallback<HttpResult<Objects?>>(this) {
                override fun onSucceed(result: HttpResult<Objects?>) {
                    toast("修改成功")
                    UserPrefs.setNickname(name)
                    // Code 1118483 carries the new name to any event-bus subscriber. This runs
                    // after UserPrefs is updated, so a subscriber that reads prefs sees the new
                    // value.
                    EventBusUtil.sendEvent(EventBean(1118483, name))
                    // Closes the screen 500 ms after success rather than at once.
                    postDelayed(Runnable { finish() }, 500)
                }
            })
    }
}
