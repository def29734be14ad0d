package app.api.request

import d.m.e.j.c_2

/**
 * Request for the charge calculation; amt is the only parameter this class sends.
 */
class ChargeCalcRequest: c_2 {

    @JvmField
    var amt: String? = null

    /**
     * Returns this, so setters can be chained while the request is being built.
     */
    fun setAmt(amt: String?): ChargeCalcRequest {
        this.amt = amt
        return this
    }




    // 接口路径
    override fun a(): String {
        return "/member/equity/calcCharge"
    }

}
