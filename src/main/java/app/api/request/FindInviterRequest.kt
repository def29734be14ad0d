/*
 * Describes the /customer/findInviter call, whose one parameter, type, is passed as a string.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class FindInviterRequest : IRequestApi {

    override fun getApi(): String {
        return "/customer/findInviter"
    }

    private var type: String? = null

    fun setType(type: String?): FindInviterRequest {
        this.type = type
        return this
    }

}
