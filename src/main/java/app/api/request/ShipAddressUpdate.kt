/*
 * Carries six String fields for one address update: id selects the record, and the rest hold area,
 * contact person, phone, address text and the default flag, each filled by a chained setter.
 */
package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * Updates a shipping address identified by id; sent as JSON because getType() returns JSON.
 */
class ShipAddressUpdate : IRequestApi, IRequestType {
    @JvmField var area: String? = null
    /**
     * Leaving id null still builds the request; nothing here requires it to be set before sending.
     */
    @JvmField var id: String? = null
    /**
     * isDefault is a String, not a Boolean, so the caller chooses the exact text stored in it.
     */
    @JvmField var isDefault: String? = null
    @JvmField var linkPerson: String? = null
    @JvmField var linkPhone: String? = null
    @JvmField var shipAddress: String? = null
    override fun getApi(): String = "/shipAddress/update"
    override fun getType(): BodyType = BodyType.JSON

    fun setArea(area: String?): ShipAddressUpdate {
        this.area = area
        return this
    }


    fun setId(id: String?): ShipAddressUpdate {
        this.id = id
        return this
    }


    fun setIsDefault(isDefault: String?): ShipAddressUpdate {
        this.isDefault = isDefault
        return this
    }




    fun setLinkPhone(linkPhone: String?): ShipAddressUpdate {
        this.linkPhone = linkPhone
        return this
    }


    fun setShipAddress(shipAddress: String?): ShipAddressUpdate {
        this.shipAddress = shipAddress
        return this
    }



    fun setLinkPerson(linkPerson: String?): ShipAddressUpdate {
        this.linkPerson = linkPerson
        return this
    }
}
