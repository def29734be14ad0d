/*
 * Describes the upload-and-create call under /bestsign, carrying a goods id and an incrRate value
 * as strings. The fields are filled only through the chainable setters.
 */
package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class BestSignCreateRequest (): IRequestApi, IRequestType {

    override fun getApi(): String {
        return "/bestsign/doUploadCreate"
    }

    private var goodsId: String? = null
    private var incrRate: String? = null

    fun setGoodsId(goodsId: String?): BestSignCreateRequest {
        this.goodsId = goodsId
        return this
    }

    fun setIncrRate(incrRate: String?): BestSignCreateRequest {
        this.incrRate = incrRate
        return this
    }

    /**
     * Returns BodyType.JSON, as the other IRequestApi, IRequestType request classes here do.
     */
    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
