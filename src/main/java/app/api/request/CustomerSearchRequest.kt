package app.api.request

import d.m.e.j.c_2

/**
 * The account text is stored exactly as given.
 */
class CustomerSearchRequest : c_2 {

    override fun a(): String {
        return "/customer/search"
    }

    private var account: String? = null

    fun setAccount(account: String?): CustomerSearchRequest {
        this.account = account
        return this
    }

}
