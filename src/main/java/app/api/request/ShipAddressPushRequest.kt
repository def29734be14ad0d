/*
 * Describes the call that pushes one ship address with its contact person, phone, area and default
 * flag, all held as strings. getType makes EasyHttp send the fields as a JSON body. Each setter
 * stores one value and returns this, so the whole object can be built in one chain.
 */
package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class ShipAddressPushRequest (): IRequestApi, IRequestType {

    override fun getApi(): String {
        return "/shipAddress/push"
    }

    private var area: String? = null
    /**
     * A String rather than a Boolean, so the value is stored exactly as the caller gives it.
     */
    private var isDefault: String? = null
    private var linkPerson: String? = null
    private var shipAddress: String? = null
    private var linkPhone: String? = null

    fun setArea(area: String?): ShipAddressPushRequest {
        this.area = area
        return this
    }

    fun setIsDefault(isDefault: String?): ShipAddressPushRequest {
        this.isDefault = isDefault
        return this
    }

    fun setLinkPerson(linkPerson: String?): ShipAddressPushRequest {
        this.linkPerson = linkPerson
        return this
    }

    fun setShipAddress(shipAddress: String?): ShipAddressPushRequest {
        this.shipAddress = shipAddress
        return this
    }

    fun setLinkPhone(linkPhone: String?): ShipAddressPushRequest {
        this.linkPhone = linkPhone
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
