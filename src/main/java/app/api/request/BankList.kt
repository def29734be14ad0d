/*
 * Parameterless request: only getApi() is defined, naming the bank-list endpoint.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class BankList : IRequestApi {
    override fun getApi(): String = "/bank/list"
}
