package com.oblenor.app.react;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.oblenor.app.Cloud;
import com.oblenor.app.react.api.PayCallback;
import com.oblenor.app.react.api.PayReactJsBridgeApi;
import com.oblenor.app.react.winner.RNAutoWinnerRecycleView;
import com.oblenor.app.react.winner.ReactWinnerInfoManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import app.react.packages.BridgeEventDispatcher;
import bridge.PayParams;
import app.pay.PayErrors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The React Native pages' UNPJSBridge.call(uri) dispatched to the bridge handlers (no JS engine). */
@RunWith(RobolectricTestRunner.class)
public class ReactBridgeTest {

    /** api/router opens the route and resolves success; an unknown path resolves an error. */
    @Test
    public void bridgeCallsReachTheirHandlers() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        UNPJSBridgeModule bridge = bridge(page);

        JSONObject routed = call(bridge, "melvilia://api/router?params=" + Uri.encode("{\"uri\":\"melvilia://router/cat/chart?index=1\"}"));
        assertTrue(routed.getBoolean("success"));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("com.oblenor.feature.cat.view.activity.CatChartActivity", started.getComponent().getClassName());

        assertFalse(call(bridge, "melvilia://api/nothing?params=%7B%7D").getBoolean("success"));
    }

    /** api/pay/simplepay without the WeChat app: the page is told the payment failed (code -5). */
    @Test
    public void payWithoutWeChatIsReportedNotPaid() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        String order = "{\"channel\":\"wechat\",\"token\":\"order-rn-1\",\"source\":\"{\\\"prepayid\\\":\\\"wx1\\\"}\"}";

        JSONObject result = call(bridge(page), "melvilia://api/pay/simplepay?params=" + Uri.encode(order));
        assertFalse(result.getBoolean("success"));
        assertEquals("-5", result.getJSONObject("error").getString("code"));
    }

    /** A channel PayTask doesn't know is reported failed (its code "0" is no WeChat success), even for a paid order. */
    @Test
    public void unknownChannelIsReportedFailed() throws Exception {
        Cloud.signIn("13900003002");
        Cloud.server().state().markPaid("order-rn-3");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        String order = "{\"channel\":\"unionpay\",\"token\":\"order-rn-3\",\"source\":\"{}\"}";

        JSONObject result = call(bridge(page), "melvilia://api/pay/simplepay?params=" + Uri.encode(order));
        assertFalse(result.getBoolean("success"));
        assertEquals("channel not found", result.getJSONObject("error").getString("info"));
    }

    /** A channel's "paid" is checked with the server: an unpaid order is reported not paid, a paid one paid. */
    @Test
    public void channelSuccessIsTrustedOnlyWhenTheServerHasTheOrderPaid() throws Exception {
        Cloud.signIn("13900003001");
        PayParams order = app.support.AppInfo.getGson().fromJson("{\"channel\":\"wechat\",\"token\":\"order-rn-2\"}", PayParams.class);

        assertFalse(channelSaysPaid(order).getBoolean("success"));
        Cloud.server().state().markPaid("order-rn-2");
        assertTrue(channelSaysPaid(order).getBoolean("success"));
    }

    /** The winner carousel scrolls its list even when the dataList prop comes after its first poll. */
    @Test
    public void winnerCarouselScrollsDataThatComesLate() {
        // the carousel never stops, so frames come only as the clock is moved, in steps
        ShadowChoreographer.setPaused(true);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ReactWinnerInfoManager manager = new ReactWinnerInfoManager();
        RNAutoWinnerRecycleView carousel = manager.createViewInstance(
                new ThemedReactContext(new ReactApplicationContext(RuntimeEnvironment.getApplication()), page));
        page.setContentView(carousel);
        manager.setType(carousel, 1);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        manager.setData(carousel, "[{\"title\":\"Ann\",\"imageUrl\":\"\"},{\"title\":\"Bob\",\"imageUrl\":\"\"}]");
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(carousel.getChildAt(0).canScrollVertically(-1));
    }

    /** What WeChat's pay result (code 0) does to the bridge's callback. */
    private static JSONObject channelSaysPaid(PayParams order) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        PayCallback callback = new PayCallback(new PayReactJsBridgeApi(), order,
                new PromiseImpl(args -> answer.set(args[0]), args -> answer.set(args[0])));
        callback.onPayResult("wechat", PayErrors.buildResult("0", ""));
        return await(answer);
    }

    private static UNPJSBridgeModule bridge(Activity page) {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(page);
        return new UNPJSBridgeModule(context, "UNPJSBridge", new BridgeEventDispatcher());
    }

    private static JSONObject call(UNPJSBridgeModule bridge, String uri) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        bridge.call(uri, new PromiseImpl(args -> answer.set(args[0]), args -> answer.set(args[0])));
        return await(answer);
    }

    /** The bridge resolves with URI-encoded JSON. */
    private static JSONObject await(AtomicReference<Object> answer) throws Exception {
        for (int i = 0; i < 400 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("no answer", answer.get() != null);
        return new JSONObject(Uri.decode(String.valueOf(answer.get())));
    }
}
