/*
 * Describes a paged query of ship addresses at /shipAddress/queryListPage. It takes only
 * currentPage and pageSize, each set by a setter that returns this.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class ShipAddressPageRequest : IRequestApi {

    override fun getApi(): String {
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
