/*
 * Describes a paged money-record query filtered by balanceType, with currentPage and pageSize for
 * paging. Unlike BalanceCashOutRequest it declares no body type, so EasyHttp applies its default
 * to these values.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class MoneyRecordsPageRequest : IRequestApi {

    override fun getApi(): String {
        return "/moneyRecords/queryListPage"
    }

    private var balanceType: String? = null
    private var currentPage: Int? = null
    private var pageSize: Int? = null

    fun setBalanceType(balanceType: String?): MoneyRecordsPageRequest {
        this.balanceType = balanceType
        return this
    }

    fun setPageSize(pageSize: Int?): MoneyRecordsPageRequest {
        this.pageSize = pageSize
        return this
    }

    fun setCurrentPage(currentPage: Int?): MoneyRecordsPageRequest {
        this.currentPage = currentPage
        return this
    }

}
