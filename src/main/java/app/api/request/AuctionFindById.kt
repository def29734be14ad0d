package app.api.request

import d.m.e.j.c_2

/**
 * Fetches one auction by id.
 */
class AuctionFindById : c_2 {
    @JvmField var id: String? = null
    override fun a(): String = "/auction/findById"

    fun setId(id: String?): AuctionFindById {
        this.id = id
        return this
    }
}
