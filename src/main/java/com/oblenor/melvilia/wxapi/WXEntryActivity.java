/*
 * Receives callbacks from the WeChat SDK. onCreate builds the IWXAPI once, and both onCreate and
 * onNewIntent pass their intent to handleIntent, which asks the SDK to dispatch it; the SDK then
 * calls onReq or onResp on this activity. onResp turns the response into a call on the login or
 * share event object it fetches from EventBus. Every path ends in finish(), so the activity never
 * stays on screen.
 */
package com.oblenor.melvilia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblenor.common.event.WeChatShareEvent;
import com.oblenor.feature.account.event.WeChatEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import util.AccountConstant;

/**
 * Receives WeChat's answers to the app's requests: a login (SendAuth) hands its code to WeChatEvent,
 * a share hands its outcome to WeChatShareEvent. It has no UI and finishes once handled.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate; handleIntent depends on it being set before any intent is handled.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("WXEntryActivity:onCreate");
        // The third argument asks the SDK to check WeChat's signature before it accepts a
        // callback.
        api = WXAPIFactory.createWXAPI(this, AccountConstant.WECHAT_APPID, true);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the latest callback rather than the intent that first
        // started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        try {
            // false: the intent did not come from WeChat, nothing will call back.
            if (!api.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            // A malformed intent can make the SDK throw; finishing here stops the invisible
            // activity from staying open.
            LogUtil.e("WXEntryActivity handleIntent error:{}", e);
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.d("WXEntryActivity:onReq:{}", baseReq);
        // Requests that start in WeChat are not acted on; the activity only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.d("WXEntryActivity:onResp type:{} errCode:{} errStr:{}", baseResp.getType(), baseResp.errCode, baseResp.errStr);
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            WeChatEvent event = EventBus.get(WeChatEvent.class);
            // 0 is success; a cancel or a refusal is a failed login.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && baseResp instanceof SendAuth.Resp) {
                event.onWeChatLoginSuccess(((SendAuth.Resp) baseResp).code);
            } else {
                event.onWeChatLoginError();
            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            WeChatShareEvent event = EventBus.get(WeChatShareEvent.class);
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                event.onShareSuccess();
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                event.onShareCancel();
            } else {
                event.onShareError(baseResp.errStr);
            }
        }
        finish();
    }
}
