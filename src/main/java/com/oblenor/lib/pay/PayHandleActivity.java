/*
 * A transparent activity that relays a payment request to the host app's own WXPayEntryActivity
 * and passes the outcome back to its caller. onCreate reads the charge and request code from the
 * launching intent, then either forwards the charge or cancels. onActivityResult reads the
 * returned "pay_result". When the result is "invalid" on the "upacp" channel and the
 * com.unionpay.uppay package is installed, it relaunches the payment once. When the result is
 * "invalid" on the "wechat" channel, it shows an error toast. Otherwise it returns the data and
 * finishes.
 */
package com.oblenor.lib.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.CustomToast;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHandleActivity extends Activity {
    /**
     * Defaults to 16, the only code onActivityResult treats as a payment result; onCreate
     * overwrites it from the intent extra.
     */
    public int requestCode = 16;
    public String charge = "";
    public boolean allowUnionPayLaunch = true;//只允许一次调用安装了银联客户端去支付的方式

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A full-screen transparent view keeps this activity invisible while the payment screen
        // runs on top of it.
        View DecorView = new View(PayHandleActivity.this);
        ViewGroup.LayoutParams viewLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        DecorView.setBackgroundResource(android.R.color.transparent);
        DecorView.setLayoutParams(viewLayoutParams);
        setContentView(DecorView);

        Intent intent = getIntent();
        this.charge = intent.getStringExtra("com.oblenor.lib.pay.PayHandleActivity.CHARGE");
        this.requestCode = intent.getIntExtra("com.xiaoenai.app.pay.request_code", 16);

        LogUtil.d("charge = {} request code = {}", this.charge, this.requestCode);


        // A missing or empty charge cancels immediately, without launching anything.
        if (!TextUtils.isEmpty(charge)) {
            launchPay(requestCode, charge);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public final void launchPay(int requestCode, String charge) {
        LogUtil.d("toPay charge:{} code:{}", charge, requestCode);
        Intent intent = new Intent();
        String packageName = getPackageName();
        // The target is named relative to the host package: package "a.b" yields
        // "a.b.wxapi.WXPayEntryActivity". The charge goes under the same extra key this activity
        // reads.
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.oblenor.lib.pay.PayHandleActivity.CHARGE", charge);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("pay finish requestCode = {} resultCode = {} data = {}", requestCode, resultCode, data);
        // Stays true unless a retry is started. So failed or cancelled payments under code 16 are
        // still returned with RESULT_OK and the original data, leaving the caller to read
        // pay_result.
        boolean isPayFinish = true;
        // Results for any other request code are logged and the activity finishes without setting
        // a result.
        if (requestCode == 16) {
            if (resultCode == RESULT_OK && data.getExtras() != null) {
                String result = data.getExtras().getString("pay_result");
                LogUtil.d("pay finish result = {}", result);
                if (result != null && !result.equals("success")) {
                    if (result.equals("invalid")) {
                        String channel = "";
                        try {
                            // A charge that is not valid JSON leaves channel empty, so neither the
                            // retry nor the toast happens.
                            channel = new JSONObject(charge).optString("channel");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(channel)) {
                            if (channel.equalsIgnoreCase("upacp")) {
                                // retry once when the UnionPay client is installed
                                if (allowUnionPayLaunch) {
                                    // Collects installed package names so the UnionPay client can
                                    // be detected by exact name.
                                    List<PackageInfo> infoList = getPackageManager().getInstalledPackages(0);
                                    List<String> pkgInfoList = new ArrayList<String>();
                                    if (null != infoList) {
                                        for (int i = 0; i < infoList.size(); i++) {
                                            pkgInfoList.add(infoList.get(i).packageName);
                                        }
                                    }
                                    if (pkgInfoList.contains("com.unionpay.uppay")) {
                                        // Clearing the flag before relaunching limits this to one
                                        // retry; a second "invalid" result falls through and is
                                        // returned. The relaunch uses the stored fields rather
                                        // than the callback's parameters.
                                        allowUnionPayLaunch = false;
                                        isPayFinish = false;
                                        launchPay(this.requestCode, this.charge);
                                    }
                                }
                            } else if (channel.equalsIgnoreCase("wechat")) {
                                CustomToast.show(StringUtils.getString(R.string.pay_wx_error, null), 0, CustomToast.defaultToast);
                            }
                        }
                    }
                }
            }
        } else {
            LogUtil.e("error");
            finish();
            return;
        }

        LogUtil.e("isPayFinish {}", isPayFinish);
        // After a retry was launched, the activity stays open to receive the second result.
        if (isPayFinish) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
