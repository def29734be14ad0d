/*
 * Describes a paged query of integral records at /member/queryIntegralRecordPage. It has no
 * filter, only currentPage and pageSize, each set through a chainable setter.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class IntegralRecordPageRequest : IRequestApi {

    override fun getApi(): String {
        return "/member/queryIntegralRecordPage"
    }

    private var currentPage: Int? = null
    private var pageSize: Int? = null

    fun setCurrentPage(currentPage: Int?): IntegralRecordPageRequest {
        this.currentPage = currentPage
        return this
    }

    fun setPageSize(pageSize: Int?): IntegralRecordPageRequest {
        this.pageSize = pageSize
        return this
    }

}
