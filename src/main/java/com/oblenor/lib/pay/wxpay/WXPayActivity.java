/*
 * Receives WeChat's reply to a payment and passes the outcome to both the app and the calling
 * activity. Every incoming intent goes through the shared WeChat API in PayManager, which calls
 * back into onReq or onResp on this activity. A pay response reports 0, -2 or another code to the
 * callback held by PayManager, returns a matching pay_result extra through setResult, and then
 * closes the activity.
 */
package com.oblenor.lib.pay.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.oblenor.app.react.api.PayCallback;
import com.oblenor.lib.log.LogUtil;

import app.pay.PayErrors;

import wechat.PayManager;

public class WXPayActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("WXPayActivity:onCreate");
		// An intent that carries no WeChat answer (PayHandleActivity's charge) can't be paid here:
		// the caller is answered at once
		if (!PayManager.getInstance().api.handleIntent(getIntent(), this)) {
			setResult(RESULT_OK, new Intent().putExtra("pay_result", "invalid"));
			finish();
		}
	}
	
	@Override	
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);		
		LogUtil.d("WXPayActivity:onNewIntent");
		// Storing the new intent means a later getIntent() returns this one rather than the intent
		// that first started the activity.
		setIntent(intent);	
		// Unlike onCreate, a false return is ignored here, so an intent WeChat does not recognise
		// leaves the activity open.
		PayManager.getInstance().api.handleIntent(intent, this);	
	}
	
	/**
	 * Requests coming from WeChat are only logged and produce no result.
	 */
	@Override
	public final void onReq(BaseReq baseReq) {
		LogUtil.d("WXPayActivity:onReq:{}", baseReq);
	}

	@Override
	public final void onResp(BaseResp baseResp) {
		LogUtil.d("WXPayActivity:onResp:{}", baseResp);
		// A response of any other type is only logged, with no setResult or finish.
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			LogUtil.d("WXPayActivity:type:COMMAND_PAY_BY_WX");
			PayManager payManager = PayManager.getInstance();
			int errCode = baseResp.errCode;
			LogUtil.d("支付返回errCode={},errStr={}", errCode, baseResp.errStr);
			if (baseResp instanceof PayResp) {
				PayResp payResp = (PayResp) baseResp;
				LogUtil.d("returnKey={},prepayId={},extDate={},transaction={},openId={}",
						payResp.returnKey, payResp.prepayId, payResp.extData, payResp.transaction, payResp.openId);
			}
			app.pay.PayCallback listener = payManager.callback;
			// When no callback is registered, the outcome still reaches the caller through
			// setResult below.
			if (listener != null) {
				// 0 means success, -2 means the user cancelled
				if (errCode == 0) {
					((PayCallback) listener).onPaySuccess("wechat");
				} else if (errCode == -2) {
					((PayCallback) listener).onPayCanceled("wechat");
				} else {
					// Any other code, for example -1, is sent as text together with errStr to
					// PayErrors.buildResult, and the callback receives the returned message.
					String errorMessage = PayErrors.buildResult(String.valueOf(errCode), baseResp.errStr);
					((PayCallback) listener).onPayFailure("wechat", errorMessage);
				}
			}
			// PayHandleActivity reads the outcome as pay_result
			setResult(RESULT_OK, new Intent().putExtra("pay_result", errCode == 0 ? "success" : errCode == -2 ? "cancel" : "fail"));
			finish();
		}
	}
}
