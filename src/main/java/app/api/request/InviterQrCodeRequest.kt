package app.api.request

import d.m.e.j.c_2

class InviterQrCodeRequest: c_2 {

    @JvmField
    var platformNo: String? = null

    /**
     * Chainable setter for the platform number that is sent with the QR code query.
     */
    fun setPlatformNo(platformNo: String?): InviterQrCodeRequest {
        this.platformNo = platformNo
        return this
    }


    // 接口路径
    override fun a(): String {
        return "/customer/getInviterQrCode"
    }
}
