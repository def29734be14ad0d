/*
 * Request for the calcCharge path that sends one string field, amt, set through a chained setter.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class ChargeCalcRequest: IRequestApi {

    @JvmField
    var amt: String? = null

    fun setAmt(amt: String?): ChargeCalcRequest {
        this.amt = amt
        return this
    }




    // 接口路径
    override fun getApi(): String {
        return "/member/equity/calcCharge"
    }

}
