/*
 * Reuses the parent's intent handling and overrides only onResp: a pay response posts a success or
 * failure event code with an empty string as data, and any other response just finishes.
 */
package com.lorlero.pm.wxapi;

import com.lorlero.pm.utils.eventbus.EventBean;
import com.lorlero.pm.utils.eventbus.EventBusUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 *    desc   : 微信支付回调页：支付成功发事件 1118488，否则 1118499（支付页据此刷新或提示）；
 *             接收微信回调的方式同 WXEntryActivity
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBusUtil.post(new EventBean<>(resp.errCode == BaseResp.ErrCode.ERR_OK ? 1118488 : 1118499, ""));
        }
        finish();
    }
}
