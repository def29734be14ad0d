/*
 * Paged treasure-list request with only page number and page size; the setters return this, so
 * both can be set in one chain.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class TreasurePageQuery : IRequestApi {
    @JvmField var currentPage: Int? = null
    @JvmField var pageSize: Int? = null
    override fun getApi(): String = "/treasure/queryListPage"

    fun setCurrentPage(currentPage: Int?): TreasurePageQuery {
        this.currentPage = currentPage
        return this
    }


    fun setPageSize(pageSize: Int?): TreasurePageQuery {
        this.pageSize = pageSize
        return this
    }
}
