/*
 * Describes one paged appraisal-list request: getApi() supplies the endpoint path, and chained
 * setters fill the page number and page size.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class AppraisalPageQuery : IRequestApi {
    @JvmField var currentPage: Int? = null
    @JvmField var pageSize: Int? = null
    override fun getApi(): String = "/appraisal/queryListPage"

    fun setCurrentPage(currentPage: Int?): AppraisalPageQuery {
        this.currentPage = currentPage
        return this
    }


    fun setPageSize(pageSize: Int?): AppraisalPageQuery {
        this.pageSize = pageSize
        return this
    }
}
