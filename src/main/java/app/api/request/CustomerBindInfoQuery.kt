/*
 * Field-less request whose getApi() path alone identifies the bind-info query.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class CustomerBindInfoQuery : IRequestApi {
    override fun getApi(): String = "/customer/queryBindInfo"
}
