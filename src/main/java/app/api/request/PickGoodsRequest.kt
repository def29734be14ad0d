package app.api.request

import d.m.e.j.c_2
import d.m.e.j.j_2
import d.m.e.n.a_2

/**
 * Implements j_2 so that d() can choose the body format; the item id and shipId go in the JSON
 * body.
 */
class PickGoodsRequest: c_2, j_2 {

    @JvmField
    var id: String? = null

    @JvmField
    var shipId: String? = null

    /**
     * Chainable setter; a null id is stored as it is, with no check here.
     */
    fun setId(id: String?): PickGoodsRequest {
        this.id = id
        return this
    }

    fun setShipId(shipId: String?): PickGoodsRequest {
        this.shipId = shipId
        return this
    }


    // 接口路径
    override fun a(): String {
        return "/auction/pickGoods"
    }


    // 请求参数以 JSON 形式提交
    override fun d(): a_2 {
        return a_2.JSON
    }
}
