package app.api.request

import d.m.e.j.c_2

/**
 * Both selectors are nullable Ints and stay null unless they are set.
 */
class NoticeFindOneRequest : c_2 {

    override fun a(): String {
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
