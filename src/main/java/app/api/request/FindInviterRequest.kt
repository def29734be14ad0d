package app.api.request

import d.m.e.j.c_2

/**
 * type is the only parameter and stays null if unset.
 */
class FindInviterRequest : c_2 {

    override fun a(): String {
        return "/customer/findInviter"
    }

    private var type: String? = null

    fun setType(type: String?): FindInviterRequest {
        this.type = type
        return this
    }

}
