/*
 * Describes a paged notice list at /notice/permit/queryListPage, with an Int type filter next to
 * currentPage and pageSize. All three start null and change only through their setters.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class NoticePageRequest : IRequestApi {

    override fun getApi(): String {
        return "/notice/permit/queryListPage"
    }

    private var currentPage: Int? = null
    private var pageSize: Int? = null
    private var type: Int? = null

    fun setCurrentPage(currentPage: Int?): NoticePageRequest {
        this.currentPage = currentPage
        return this
    }

    fun setPageSize(pageSize: Int?): NoticePageRequest {
        this.pageSize = pageSize
        return this
    }

    fun setType(type: Int?): NoticePageRequest {
        this.type = type
        return this
    }

}
