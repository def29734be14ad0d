/*
 * Field-less request that names only the member integral path.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class IntegralRequest: IRequestApi {
    // 接口路径
    override fun getApi(): String {
        return "/member/integral"
    }
}
