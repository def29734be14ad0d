/*
 * Describes a paged shop cart query at /shopCart/queryListPage. Its only parameters are
 * currentPage and pageSize, each set through a chainable setter.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class ShopCartPageRequest : IRequestApi {

    override fun getApi(): String {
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
