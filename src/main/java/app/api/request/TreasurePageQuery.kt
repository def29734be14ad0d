package app.api.request

import d.m.e.j.c_2

/**
 * Request for a page of treasure records; paging fields default to null.
 */
class TreasurePageQuery : c_2 {
    @JvmField var currentPage: Int? = null
    @JvmField var pageSize: Int? = null
    override fun a(): String = "/treasure/queryListPage"

    /**
     * Chained setter returning this.
     */
    fun setCurrentPage(currentPage: Int?): TreasurePageQuery {
        this.currentPage = currentPage
        return this
    }


    fun setPageSize(pageSize: Int?): TreasurePageQuery {
        this.pageSize = pageSize
        return this
    }
}
