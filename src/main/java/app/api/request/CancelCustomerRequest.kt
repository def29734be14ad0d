/*
 * Field-less request that only names the customer cancel path.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class CancelCustomerRequest: IRequestApi {
    // 接口路径
    override fun getApi(): String {
        return "/customer/cancel"
    }
}
