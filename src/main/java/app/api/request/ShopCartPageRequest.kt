package app.api.request

import d.m.e.j.c_2

/**
 * Paged cart query. Unset values stay null.
 */
class ShopCartPageRequest : c_2 {

    override fun a(): String {
        return "/shopCart/queryListPage"
    }

    private var currentPage: Int? = null
    private var pageSize: Int? = null

    fun setCurrentPage(currentPage: Int?): ShopCartPageRequest {
        this.currentPage = currentPage
        return this
    }

    fun setPageSize(pageSize: Int?): ShopCartPageRequest {
        this.pageSize = pageSize
        return this
    }

}
