/*
 * Describes a customer search by account at /customer/search, with a setter that returns this for
 * chaining.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class CustomerSearchRequest : IRequestApi {

    override fun getApi(): String {
        return "/customer/search"
    }

    private var account: String? = null

    fun setAccount(account: String?): CustomerSearchRequest {
        this.account = account
        return this
    }

}
