package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * Implements IRequestType so that getType() can choose the body format; the item id and shipId go in the JSON
 * body.
 */
class PickGoodsRequest: IRequestApi, IRequestType {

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
    override fun getApi(): String {
        return "/auction/pickGoods"
    }


    // 请求参数以 JSON 形式提交
    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
