/*
 * Request for the inviter QR code path, carrying one field, platformNo, set through a setter that
 * returns this.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class InviterQrCodeRequest: IRequestApi {

    @JvmField
    var platformNo: String? = null

    fun setPlatformNo(platformNo: String?): InviterQrCodeRequest {
        this.platformNo = platformNo
        return this
    }


    // 接口路径
    override fun getApi(): String {
        return "/customer/getInviterQrCode"
    }
}
