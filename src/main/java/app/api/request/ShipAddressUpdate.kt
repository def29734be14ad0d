package app.api.request

import d.m.e.j.c_2
import d.m.e.j.j_2
import d.m.e.n.a_2

/**
 * Updates a shipping address identified by id; sent as JSON because d() returns JSON.
 */
class ShipAddressUpdate : c_2, j_2 {
    @JvmField var area: String? = null
    @JvmField var id: String? = null
    /**
     * The default flag is a String, not a Boolean, and is passed through unchanged.
     */
    @JvmField var isDefault: String? = null
    @JvmField var linkPerson: String? = null
    @JvmField var linkPhone: String? = null
    @JvmField var shipAddress: String? = null
    override fun a(): String = "/shipAddress/update"
    override fun d(): a_2 = a_2.JSON

    /**
     * Each setter assigns without validation and returns this for chaining.
     */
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
