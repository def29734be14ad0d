/*
 * Invitation request naming the invitee's user id and an Int level; no body type is chosen here,
 * and both fields stay null until set.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class MemberInvite : IRequestApi {
    @JvmField var inviteeLevel: Int? = null
    @JvmField var inviteeUserId: String? = null
    override fun getApi(): String = "/member/invite"

    fun setInviteeUserId(inviteeUserId: String?): MemberInvite {
        this.inviteeUserId = inviteeUserId
        return this
    }



    fun setInviteeLevel(inviteeLevel: Int?): MemberInvite {
        this.inviteeLevel = inviteeLevel
        return this
    }
}
