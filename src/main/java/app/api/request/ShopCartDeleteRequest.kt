package app.api.request

import d.m.e.j.c_2

/**
 * All ids travel in one String.
 */
class ShopCartDeleteRequest : c_2 {

    override fun a(): String {
        return "/shopCart/delete"
    }

    private var ids : String? =null

    fun setIds(ids: String?): ShopCartDeleteRequest {
        this.ids=ids
        return this
    }

}
