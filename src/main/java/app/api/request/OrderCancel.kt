package app.api.request

import d.m.e.j.c_2

/**
 * Cancels an order by id on the path from a().
 */
class OrderCancel : c_2 {
    @JvmField var id: String? = null
    override fun a(): String = "/order/cancel"

    fun setId(id: String?): OrderCancel {
        this.id = id
        return this
    }
}
