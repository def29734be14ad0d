package app.api.request

import d.m.e.j.c_2

/**
 * Invites a user by id at the given invitee level.
 */
class MemberInvite : c_2 {
    @JvmField var inviteeLevel: Int? = null
    @JvmField var inviteeUserId: String? = null
    override fun a(): String = "/member/invite"

    fun setInviteeUserId(inviteeUserId: String?): MemberInvite {
        this.inviteeUserId = inviteeUserId
        return this
    }



    /**
     * The level is an Int passed through without range checks.
     */
    fun setInviteeLevel(inviteeLevel: Int?): MemberInvite {
        this.inviteeLevel = inviteeLevel
        return this
    }
}
