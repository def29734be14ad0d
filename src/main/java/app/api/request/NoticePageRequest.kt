package app.api.request

import d.m.e.j.c_2

/**
 * type is a nullable Int, unlike the String type in other requests.
 */
class NoticePageRequest : c_2 {

    override fun a(): String {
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
