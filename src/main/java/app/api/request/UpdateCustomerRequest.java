package app.api.request;

import d.m.e.j.c_2;
import d.m.e.j.j_2;
import d.m.e.n.a_2;

/**
 * Any field left unset is sent as null.
 */
public class UpdateCustomerRequest implements c_2, j_2 {

    public String avatar;
    public String nickname;

    public UpdateCustomerRequest setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public UpdateCustomerRequest setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    @Override
    public a_2 d() {
        return a_2.JSON;
    }

    @Override
    public String a() {
        // Path string returned for this request.
        return "/customer/update";
    }
}
