package app.api.request

import d.m.e.j.c_2
import d.m.e.j.j_2
import d.m.e.n.a_2

/**
 * 优惠劵兑换
 */
class CouponExchangeRequest: c_2, j_2 {

    /**
     * Holds the redemption code; it goes in the JSON body because d() returns a_2.JSON.
     */
    @JvmField
    var exchangeCode: String? = null

    fun setExchangeCode(exchangeCode: String?): CouponExchangeRequest {
        this.exchangeCode = exchangeCode
        return this
    }




    // 接口路径
    override fun a(): String {
        return "/coupon/exchange"
    }

    // 请求参数以 JSON 形式提交
    override fun d(): a_2 {
        return a_2.JSON
    }
}
