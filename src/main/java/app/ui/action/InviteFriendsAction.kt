package app.ui.action

import com.lorlero.pm.ui.activity.user.InviteFriendsActivity
import i.a.b.c_2
import i.a.c.b.a_2

// 环绕通知的闭包：用保存的参数执行被织入的原方法体
class InviteFriendsAction(state: Array<Any?>?) : a_2(state) {

    /**
     * state[0] must be the activity and state[1] must be c_2, or the casts fail.
     */
    override fun a(args: Array<Any?>?): Any? {
        val state = this.a
        InviteFriendsActivity.aroundBody(state[0] as InviteFriendsActivity, state[1] as c_2)
        return null
    }
}
