package app.api.request

import d.m.e.j.c_2

/**
 * ids is one String, so the caller builds any multi-id value.
 */
class ShipAddressDeleteRequest : c_2 {

    override fun a(): String {
        return "/shipAddress/delete"
    }

    private var ids: String? = null

    fun setIds(ids: String?): ShipAddressDeleteRequest {
        this.ids = ids
        return this
    }

}
