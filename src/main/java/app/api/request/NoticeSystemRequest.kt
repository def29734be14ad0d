/*
 * Names the /notice/permit/system endpoint; the request carries no parameters of its own.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class NoticeSystemRequest : IRequestApi {

    override fun getApi(): String {
        return "/notice/permit/system"
    }

}
