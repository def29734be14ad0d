package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * Lists the user's coupons for an amount; JSON encoding is chosen by getType().
 */
class CouponUserListQuery : IRequestApi, IRequestType {
    @JvmField var amount: String? = null
    override fun getApi(): String = "/coupon/queryUserCouponList"
    override fun getType(): BodyType = BodyType.JSON

    fun setAmount(amount: String?): CouponUserListQuery {
        this.amount = amount
        return this
    }
}
