package app.api.request

import d.m.e.j.c_2

/**
 * Paged address query. Both values stay null when left unset.
 */
class ShipAddressPageRequest : c_2 {

    override fun a(): String {
        return "/shipAddress/queryListPage"
    }

    private var currentPage: Int? = null
    private var pageSize: Int? = null

    fun setCurrentPage(currentPage: Int?): ShipAddressPageRequest {
        this.currentPage = currentPage
        return this
    }

    fun setPageSize(pageSize: Int?): ShipAddressPageRequest {
        this.pageSize = pageSize
        return this
    }

}
