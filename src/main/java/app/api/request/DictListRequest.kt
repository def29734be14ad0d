package app.api.request

import d.m.e.j.c_2

/**
 * Holds only name, which may be null.
 */
class DictListRequest : c_2 {

    override fun a(): String {
        return "/dict/queryList"
    }

    private var name: String? = null

    fun setName(name: String?): DictListRequest {
        this.name = name
        return this
    }

}
