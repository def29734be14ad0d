package app.ui.action

import android.view.View
import com.lorlero.pm.ui.activity.user.BirthdayGreetingsActivity
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

// 环绕通知的闭包：用保存的参数执行被织入的原方法体
class BirthdayGreetingsAction(state: Array<Any?>?) : AroundClosure(state) {

    /**
     * The casts rely on the order of state: the activity, then the View, then the JoinPoint. Any
     * other order throws ClassCastException.
     */
    override fun run(args: Array<Any?>?): Any? {
        val state = this.state
        BirthdayGreetingsActivity.clickAroundBody(state[0] as BirthdayGreetingsActivity, state[1] as View, state[2] as JoinPoint)
        return null
    }

}
