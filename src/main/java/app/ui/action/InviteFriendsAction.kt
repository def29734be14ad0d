package app.ui.action

import com.lorlero.pm.ui.activity.user.InviteFriendsActivity
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

// 环绕通知的闭包：用保存的参数执行被织入的原方法体
class InviteFriendsAction(state: Array<Any?>?) : AroundClosure(state) {

    /**
     * state[0] must be the activity and state[1] must be the JoinPoint, or the casts fail.
     */
    override fun run(args: Array<Any?>?): Any? {
        val state = this.state
        InviteFriendsActivity.aroundBody(state[0] as InviteFriendsActivity, state[1] as JoinPoint)
        return null
    }
}
