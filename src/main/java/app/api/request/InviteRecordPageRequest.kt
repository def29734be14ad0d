package app.api.request

import d.m.e.j.c_2

/**
 * Paged query; both page fields are nullable and neither this class nor the setters give them a
 * default.
 */
class InviteRecordPageRequest: c_2 {

    @JvmField
    var currentPage: Int? = null

    @JvmField
    var pageSize: Int? = null


    /**
     * Returns this, so the page number and page size can be set in one chain.
     */
    fun setCurrentPage(currentPage: Int?): InviteRecordPageRequest {
        this.currentPage = currentPage
        return this
    }

    fun setPageSize(pageSize: Int?): InviteRecordPageRequest {
        this.pageSize = pageSize
        return this
    }


    // 接口路径
    override fun a(): String {
        return "/member/queryInviteRecordPage"
    }
}
