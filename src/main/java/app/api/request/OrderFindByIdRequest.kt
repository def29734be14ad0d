package app.api.request

import d.m.e.j.c_2

/**
 * Looks up one order by id; a null id is stored as it is.
 */
class OrderFindByIdRequest: c_2 {

    @JvmField
    var id: String? = null

    fun setId(id: String?): OrderFindByIdRequest {
        this.id = id
        return this
    }


    // 接口路径
    override fun a(): String {
        return "/order/findById"
    }
}
