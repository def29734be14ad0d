package app.api.request

import d.m.e.j.c_2

/**
 * Fetches one permit goods record by id.
 */
class GoodsPermitFindById : c_2 {
    @JvmField var id: String? = null
    override fun a(): String = "/goods/permit/findById"

    fun setId(id: String?): GoodsPermitFindById {
        this.id = id
        return this
    }
}
