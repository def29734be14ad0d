/*
 * Describes a paged inviter list at /customer/listInviterPage, where type is a string filter and
 * currentPage and pageSize choose the page. The setters may be called in any order, and each
 * returns this.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class InviterPageRequest : IRequestApi {

    override fun getApi(): String {
        return "/customer/listInviterPage"
    }

    private var type : String? = null
    private var currentPage : Int? = null
    private var pageSize : Int? = null

    fun setType(type: String?): InviterPageRequest {
        this.type = type
        return this
    }

    fun setPageSize(pageSize: Int?): InviterPageRequest {
        this.pageSize = pageSize
        return this
    }

    fun setCurrentPage(currentPage: Int?): InviterPageRequest {
        this.currentPage = currentPage
        return this
    }
}
