/*
 * Field-less request that only names the member invite path.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class MemberInviteRequest: IRequestApi {
    // 接口路径
    override fun getApi(): String {
        return "/member/invite"
    }
}
