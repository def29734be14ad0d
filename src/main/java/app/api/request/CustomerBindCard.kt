/*
 * Bank-card binding request: six String fields hold the card number, bank code, province and city,
 * a phone number and an SMS code, and are sent as JSON because getType() returns BodyType.JSON.
 */
package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class CustomerBindCard : IRequestApi, IRequestType {
    @JvmField var bankCardCity: String? = null
    @JvmField var bankCardProvince: String? = null
    @JvmField var bankCode: String? = null
    @JvmField var bankPhone: String? = null
    @JvmField var cardNo: String? = null
    /**
     * Each field is independent: setters can run in any order, and any field left unset stays null
     * in the request object.
     */
    @JvmField var smsCode: String? = null
    override fun getApi(): String = "/customer/bindingcard"
    /**
     * getType() comes from IRequestType; request classes that don't implement it choose no body
     * type themselves.
     */
    override fun getType(): BodyType = BodyType.JSON

    fun setBankCardCity(bankCardCity: String?): CustomerBindCard {
        this.bankCardCity = bankCardCity
        return this
    }


    fun setBankCardProvince(bankCardProvince: String?): CustomerBindCard {
        this.bankCardProvince = bankCardProvince
        return this
    }


    fun setBankCode(bankCode: String?): CustomerBindCard {
        this.bankCode = bankCode
        return this
    }

    fun setCardNo(cardNo: String?): CustomerBindCard {
        this.cardNo = cardNo
        return this
    }


    fun setSmsCode(smsCode: String?): CustomerBindCard {
        this.smsCode = smsCode
        return this
    }


    fun setBankPhone(bankPhone: String?): CustomerBindCard {
        this.bankPhone = bankPhone
        return this
    }
}
