/*
 * Describes a version query carrying type and version strings.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class VersionQueryRequest : IRequestApi {

    override fun getApi(): String {
        return "/version/queryVersion"
    }

    private var type : String? =null
    private var version : String? =null

    fun setType(type: String?): VersionQueryRequest {
        this.type=type
        return this
    }

    /**
     * Also sets type to "1", which overwrites any earlier setType; call setType afterwards to send
     * another type.
     */
    fun setVersion(version: String?): VersionQueryRequest {
        this.type="1"
        this.version=version
        return this

    }
}
