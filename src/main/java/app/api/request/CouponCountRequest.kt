/*
 * Field-less request that only supplies the coupon count path.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class CouponCountRequest: IRequestApi {
    // 接口路径
    override fun getApi(): String {
        return "/coupon/queryCouponNum"
    }
}
