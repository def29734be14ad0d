/*
 * Paged goods-permit request with six filters besides paging: choice status, bid flag, name, tag,
 * type id and a count flag; every setter writes one field and returns this, so calls chain in any
 * order.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class GoodsPermitPageQuery : IRequestApi {
    @JvmField var choiceStatus: String? = null
    @JvmField var currentPage: Int? = null
    /**
     * isBidOn is a String while isSearchCount is a Boolean, so callers must pass each flag in its
     * field's own type.
     */
    @JvmField var isBidOn: String? = null
    /**
     * Being nullable, isSearchCount has three states: true, false, or null when never set.
     */
    @JvmField var isSearchCount: Boolean? = null
    @JvmField var name: String? = null
    @JvmField var pageSize: Int? = null
    @JvmField var tag: String? = null
    /**
     * typeId and tag are separate filters; setting one leaves the other untouched.
     */
    @JvmField var typeId: String? = null
    override fun getApi(): String = "/goods/permit/queryListPage"

    fun setChoiceStatus(choiceStatus: String?): GoodsPermitPageQuery {
        this.choiceStatus = choiceStatus
        return this
    }

    fun setIsBidOn(isBidOn: String?): GoodsPermitPageQuery {
        this.isBidOn = isBidOn
        return this
    }

    fun setName(name: String?): GoodsPermitPageQuery {
        this.name = name
        return this
    }



    fun setTag(tag: String?): GoodsPermitPageQuery {
        this.tag = tag
        return this
    }


    fun setTypeId(typeId: String?): GoodsPermitPageQuery {
        this.typeId = typeId
        return this
    }


    fun setIsSearchCount(isSearchCount: Boolean?): GoodsPermitPageQuery {
        this.isSearchCount = isSearchCount
        return this
    }

    fun setPageSize(pageSize: Int?): GoodsPermitPageQuery {
        this.pageSize = pageSize
        return this
    }

    fun setCurrentPage(currentPage: Int?): GoodsPermitPageQuery {
        this.currentPage = currentPage
        return this
    }
}
