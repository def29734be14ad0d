package app.api.request

import d.m.e.j.c_2

/**
 * Removes an order by id on the path from a().
 */
class OrderRemove : c_2 {
    @JvmField var id: String? = null
    override fun a(): String = "/order/removeById"

    fun setId(id: String?): OrderRemove {
        this.id = id
        return this
    }
}
