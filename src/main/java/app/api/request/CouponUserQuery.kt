package app.api.request

import d.m.e.j.c_2
import d.m.e.j.j_2
import d.m.e.n.a_2

/**
 * Queries the user's coupon for an amount; implements j_2 and sends JSON via d().
 */
class CouponUserQuery : c_2, j_2 {
    @JvmField var amount: String? = null
    override fun a(): String = "/coupon/queryUserCoupon"
    override fun d(): a_2 = a_2.JSON

    fun setAmount(amount: String?): CouponUserQuery {
        this.amount = amount
        return this
    }
}
