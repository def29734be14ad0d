package app.api.request

import d.m.e.j.c_2
import d.m.e.j.j_2
import d.m.e.n.a_2

/**
 * Updates a cart line by id with a new count, sent as JSON.
 */
class ShopCartUpdate : c_2, j_2 {
    @JvmField var count: Int? = null
    @JvmField var id: String? = null
    override fun a(): String = "/shopCart/update"
    override fun d(): a_2 = a_2.JSON

    fun setId(id: String?): ShopCartUpdate {
        this.id = id
        return this
    }


    /**
     * The count is not range-checked here, so zero or negative values pass through.
     */
    fun setCount(count: Int?): ShopCartUpdate {
        this.count = count
        return this
    }
}
