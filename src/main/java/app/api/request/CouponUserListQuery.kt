package app.api.request

import d.m.e.j.c_2
import d.m.e.j.j_2
import d.m.e.n.a_2

/**
 * Lists the user's coupons for an amount; JSON encoding is chosen by d().
 */
class CouponUserListQuery : c_2, j_2 {
    @JvmField var amount: String? = null
    override fun a(): String = "/coupon/queryUserCouponList"
    override fun d(): a_2 = a_2.JSON

    fun setAmount(amount: String?): CouponUserListQuery {
        this.amount = amount
        return this
    }
}
