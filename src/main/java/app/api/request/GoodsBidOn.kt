/*
 * Bid request for one goods item with a password and an Int scale, sent as a JSON body because
 * getType() returns BodyType.JSON.
 */
package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GoodsBidOn : IRequestApi, IRequestType {
    @JvmField var goodsId: String? = null
    @JvmField var password: String? = null
    /**
     * scale is a nullable Int stored without range checks, so zero or negative values pass through
     * unchanged.
     */
    @JvmField var scale: Int? = null

    override fun getApi(): String = "/goodsBidOnRecords/bidOn"
    override fun getType(): BodyType = BodyType.JSON

    fun setGoodsId(goodsId: String?): GoodsBidOn {
        this.goodsId = goodsId
        return this
    }

    fun setPassword(password: String?): GoodsBidOn {
        this.password = password
        return this
    }


    fun setScale(scale: Int?): GoodsBidOn {
        this.scale = scale
        return this
    }
}
