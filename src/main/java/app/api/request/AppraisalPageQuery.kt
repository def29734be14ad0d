package app.api.request

import d.m.e.j.c_2

/**
 * Request for a page of appraisals; both paging fields start null until set.
 */
class AppraisalPageQuery : c_2 {
    @JvmField var currentPage: Int? = null
    @JvmField var pageSize: Int? = null
    override fun a(): String = "/appraisal/queryListPage"

    /**
     * Returns this so the setters can be chained.
     */
    fun setCurrentPage(currentPage: Int?): AppraisalPageQuery {
        this.currentPage = currentPage
        return this
    }


    fun setPageSize(pageSize: Int?): AppraisalPageQuery {
        this.pageSize = pageSize
        return this
    }
}
