/*
 * Field-less request whose only content is the isBirthday path.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class BirthdayCheckRequest: IRequestApi {
    // 接口路径
    override fun getApi(): String {
        return "/member/equity/isBirthday"
    }

}
