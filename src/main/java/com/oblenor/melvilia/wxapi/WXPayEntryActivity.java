package com.oblenor.melvilia.wxapi;

import com.oblenor.lib.pay.wxpay.WXPayActivity;

/**
 * The activity WeChat answers a payment to (by its name under the app's package); the pay result
 * is handled by WXPayActivity.
 */
public class WXPayEntryActivity extends WXPayActivity {
}
