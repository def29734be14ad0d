package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 优惠劵兑换
 */
class CouponExchangeRequest: IRequestApi, IRequestType {

    /**
     * Holds the redemption code; it goes in the JSON body because getType() returns BodyType.JSON.
     */
    @JvmField
    var exchangeCode: String? = null

    fun setExchangeCode(exchangeCode: String?): CouponExchangeRequest {
        this.exchangeCode = exchangeCode
        return this
    }




    // 接口路径
    override fun getApi(): String {
        return "/coupon/exchange"
    }

    // 请求参数以 JSON 形式提交
    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
