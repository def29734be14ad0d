/*
 * Holds five String fields, all null until set, and each fluent setter returns this, so the whole
 * request can be built in one chained expression.
 */
package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * Transfers an auction item, carrying signature, contact, rate and verification code; getType() at the
 * end selects JSON.
 */
class AuctionTransfer : IRequestApi, IRequestType {
    @JvmField var autography: String? = null
    @JvmField var contactId: String? = null
    @JvmField var goodsId: String? = null
    /**
     * incrRate is kept as a String, so the caller formats the rate; no numeric check happens here.
     */
    @JvmField var incrRate: String? = null
    @JvmField var verifyCode: String? = null
    override fun getApi(): String = "/auction/transfer"

    fun setAutography(autography: String?): AuctionTransfer {
        this.autography = autography
        return this
    }


    fun setContactId(contactId: String?): AuctionTransfer {
        this.contactId = contactId
        return this
    }


    fun setGoodsId(goodsId: String?): AuctionTransfer {
        this.goodsId = goodsId
        return this
    }


    fun setIncrRate(incrRate: String?): AuctionTransfer {
        this.incrRate = incrRate
        return this
    }


    fun setVerifyCode(verifyCode: String?): AuctionTransfer {
        this.verifyCode = verifyCode
        return this
    }

    override fun getType(): BodyType = BodyType.JSON
}
