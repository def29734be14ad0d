/*
 * Describes a single-notice lookup at /notice/permit/findOne. Both protocolType and type are Int
 * codes, set through setters that return this.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class NoticeFindOneRequest : IRequestApi {

    override fun getApi(): String {
        return "/notice/permit/findOne"
    }

    private var protocolType: Int? = null
    private var type: Int? = null

    fun setProtocolType(protocolType: Int?): NoticeFindOneRequest {
        this.protocolType = protocolType
        return this
    }

    fun setType(type: Int?): NoticeFindOneRequest {
        this.type = type
        return this
    }

}
