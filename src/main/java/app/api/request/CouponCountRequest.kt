package app.api.request

import d.m.e.j.c_2

/**
 * Coupon count query with no parameters; only the path is declared.
 */
class CouponCountRequest: c_2 {
    // 接口路径
    override fun a(): String {
        return "/coupon/queryCouponNum"
    }
}
