package app.ui.action

import android.view.View
import com.lorlero.pm.ui.activity.user.BirthdayGreetingsActivity
import i.a.b.c_2
import i.a.c.b.a_2

// 环绕通知的闭包：用保存的参数执行被织入的原方法体
class BirthdayGreetingsAction(state: Array<Any?>?) : a_2(state) {

    /**
     * The casts rely on the order of state: the activity, then the View, then c_2. Any other order
     * throws ClassCastException.
     */
    override fun a(args: Array<Any?>?): Any? {
        val state = this.a
        BirthdayGreetingsActivity.clickAroundBody(state[0] as BirthdayGreetingsActivity, state[1] as View, state[2] as c_2)
        return null
    }

}
