/*
 * Field-less request that only names the member level query path.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class LevelQueryRequest: IRequestApi {
    // 接口路径
    override fun getApi(): String {
        return "/member/level/query"
    }
}
