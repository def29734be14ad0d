/*
 * Describes a dictionary list lookup at /dict/queryList, filtered by a single name value.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class DictListRequest : IRequestApi {

    override fun getApi(): String {
        return "/dict/queryList"
    }

    private var name: String? = null

    fun setName(name: String?): DictListRequest {
        this.name = name
        return this
    }

}
