/*
 * Runs PayHandleActivity between a plain caller activity and WXPayEntryActivity under Robolectric,
 * moving each result by hand. openPay starts it for a result from the caller and builds it from
 * the captured intent. The test then builds the pay screen, either from a WeChat-shaped answer
 * intent or from the very intent PayHandleActivity sent. answer feeds that screen's result code
 * and intent back through receiveResult, and resultOf reads what PayHandleActivity set for its
 * caller. The pay screen's intent for result is read once, before that screen is built.
 */
package com.oblenor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblenor.melvilia.R;
import com.oblenor.melvilia.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A charge paid through PayHandleActivity: it opens the WeChat pay screen (WXPayEntryActivity) for
 * a result, and hands that screen's pay_result back to its own caller.
 */
@RunWith(RobolectricTestRunner.class)
public class PayHandleActivityTest {

    /**
     * The charge is passed as JSON under the CHARGE extra; its channel is wechat.
     */
    private static final String CHARGE = "{\"channel\":\"wechat\",\"token\":\"order-wx-1\"}";

    /** WeChat's answer "paid" on the pay screen comes back to the caller as pay_result success. */
    @Test
    public void weChatsAnswerReturnsToTheCaller() {
        PayResp resp = new PayResp();
        // errCode 0 is the WeChat SDK's success code, which this test expects to become pay_result
        // "success".
        resp.errCode = 0;
        resp.prepayId = "wx1";
        // Built first, and its intent is taken from the application's queue right after sending,
        // before any other activity is started.
        Intent paid = weChatAnswer(resp);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PayHandleActivity pay = openPay(caller);
        ShadowActivity.IntentForResult toWeChat = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(WXPayEntryActivity.class.getName(), toWeChat.intent.getComponent().getClassName());

        // Built from WeChat's answer rather than from PayHandleActivity's request, so the screen
        // handles a real response.
        Activity screen = Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup().get();
        // Robolectric does not pass setResult between built activities, so the screen's result is
        // handed over here.
        answer(pay, toWeChat, screen);

        // Handing the result back also finishes PayHandleActivity.
        assertTrue(pay.isFinishing());
        assertEquals("success", resultOf(pay).getStringExtra("pay_result"));
    }

    /** The charge itself carries no WeChat answer: the screen answers invalid at once, and the user is told WeChat Pay is not available. */
    @Test
    public void aChargeWithoutWeChatsAnswerIsAnsweredInvalid() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PayHandleActivity pay = openPay(caller);
        ShadowActivity.IntentForResult toWeChat = shadowOf(pay).getNextStartedActivityForResult();

        // Built from the request PayHandleActivity sent, which carries only the charge, so the
        // screen finishes during setup without any WeChat response.
        Activity screen = Robolectric.buildActivity(WXPayEntryActivity.class, toWeChat.intent).setup().get();
        assertTrue(screen.isFinishing());
        answer(pay, toWeChat, screen);

        assertEquals("invalid", resultOf(pay).getStringExtra("pay_result"));
        // The toast is compared with the app's own string by resource id; ShadowToast keeps only
        // the latest toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_wx_error), ShadowToast.getTextOfLatestToast());
    }

    private static PayHandleActivity openPay(Activity caller) {
        Intent intent = new Intent(caller, PayHandleActivity.class)
                .putExtra("com.oblenor.lib.pay.PayHandleActivity.CHARGE", CHARGE);
        // Request code 7 is arbitrary; the call only has to be recorded so its intent can be taken
        // from the caller's shadow.
        caller.startActivityForResult(intent, 7);
        // The real PayHandleActivity is built from the intent the caller started, so it gets the
        // CHARGE extra exactly as sent.
        return Robolectric.buildActivity(PayHandleActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The pay screen's result, delivered to PayHandleActivity, which waits on it. */
    private static void answer(PayHandleActivity pay, ShadowActivity.IntentForResult started, Activity screen) {
        // receiveResult finds the request code that was used with started.intent and calls
        // onActivityResult with the screen's code and data.
        shadowOf(pay).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** What PayHandleActivity hands back to its caller. */
    private static Intent resultOf(PayHandleActivity pay) {
        // The activity result is RESULT_OK in both tests; the outcome is carried in the pay_result
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        return shadowOf(pay).getResultIntent();
    }

    /** WeChat's pay answer to the app, as the WeChat SDK's own messaging builds it, with WeChat's token. */
    private static Intent weChatAnswer(PayResp resp) {
        Bundle bundle = new Bundle();
        // toBundle writes the response fields, errCode and prepayId among them, into the bundle
        // that send puts on the intent.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts an activity aimed at the target package and class, and the application
        // shadow records that start; the recorded intent is what is read next.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }
}
