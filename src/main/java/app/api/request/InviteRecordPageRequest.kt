/*
 * Paged request for invite records. currentPage and pageSize are nullable Ints, both null until
 * the caller sets them through setters that return this.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class InviteRecordPageRequest: IRequestApi {

    @JvmField
    var currentPage: Int? = null

    @JvmField
    var pageSize: Int? = null


    fun setCurrentPage(currentPage: Int?): InviteRecordPageRequest {
        this.currentPage = currentPage
        return this
    }

    fun setPageSize(pageSize: Int?): InviteRecordPageRequest {
        this.pageSize = pageSize
        return this
    }


    // 接口路径
    override fun getApi(): String {
        return "/member/queryInviteRecordPage"
    }
}
