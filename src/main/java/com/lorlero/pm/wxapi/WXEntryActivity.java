/*
 * Invisible activity that receives callbacks from the WeChat SDK. Each incoming intent goes to
 * handleIntent, which calls back onReq or onResp, and every path finishes the activity. Only a
 * successful auth response posts its code on the event bus.
 */
package com.lorlero.pm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlero.pm.utils.eventbus.EventBean;
import com.lorlero.pm.utils.eventbus.EventBusUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 *    desc   : 微信回调页：授权登录的结果，拿到 code 后发事件 1118497（设置页去绑定微信）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // If the SDK does not recognise the intent, no callback will follow, so the activity
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent delivered.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses with ERR_OK carry a usable code; cancelled or denied ones just
        // finish.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // 微信授权回调的 code
            EventBusUtil.post(new EventBean<>(1118497, ((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
