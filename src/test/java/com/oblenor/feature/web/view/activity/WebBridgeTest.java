package com.oblenor.feature.web.view.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;
import java.net.URLDecoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.routes.WebRoutes;
import com.oblenor.melvilia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page's JS calls (prompt messages melvilia://api/...) dispatched to the bridge handlers. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /** api/router opens the route and answers the page's callback with success and its params. */
    @Test
    public void routerCallOpensTheRouteAndAnswersThePage() throws Exception {
        WebActivity web = open();
        assertTrue(prompt(web, "api/router", "f1", "{\"uri\":\"melvilia://router/cat/chart?index=1\"}"));

        Intent started = shadowOf(web).getNextStartedActivity();
        assertEquals("com.oblenor.feature.cat.view.activity.CatChartActivity", started.getComponent().getClassName());
        // The flag ties this answer to the prompt above; answer() fails if the last evaluated
        // script was for another flag.
        JSONObject answer = answer(web, "f1");
        assertTrue(answer.getBoolean("success"));
        assertEquals("melvilia://router/cat/chart?index=1", answer.getJSONObject("data").getString("uri"));
    }

    /** An unknown api is answered with an error; a message without flag and callback is left to the page. */
    @Test
    public void unknownCallsAreAnsweredWithErrors() throws Exception {
        WebActivity web = open();
        assertTrue(prompt(web, "api/nothing", "f2", "{}"));
        assertFalse(answer(web, "f2").getBoolean("success"));

        WebView view = web.getWebView();
        // This message has no flag or callback, so the client must return false and leave the
        // prompt to the WebView.
        assertFalse(shadowOf(view).getWebChromeClient().onJsPrompt(view, "", "melvilia://api/router?params=%7B%7D", "", null));
    }

    /** Without the WeChat app nothing reports back: the page regaining focus answers "share cancel". */
    @Test
    public void shareWithoutWeChatIsAnsweredAsCancelledWhenThePageReturns() throws Exception {
        WebActivity web = open();
        assertTrue(prompt(web, "api/share", "f3", "{\"platform\":\"wxs\",\"shareType\":\"text\",\"content\":\"hi\"}"));
        // Regaining focus is what makes the pending share answer; idling lets that answer be
        // evaluated.
        web.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject answer = answer(web, "f3");
        assertFalse(answer.getBoolean("success"));
        assertEquals("share cancel", answer.getJSONObject("error").getString("message"));
    }

    /** api/permission request for a permission already held is answered allow 1. */
    @Test
    public void permissionRequestForAHeldPermissionIsAnsweredAllowed() throws Exception {
        // Granted before open() so both calendar permissions are already held when the request
        // arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
        WebActivity web = open();
        assertTrue(prompt(web, "api/permission", "f4", "{\"permission\":\"calendar\",\"action\":\"request\"}"));

        JSONObject answer = answer(web, "f4");
        assertTrue(answer.getBoolean("success"));
        assertEquals(1, answer.getJSONObject("data").getInt("allow"));
    }

    /** With notifications off, the prompt's OK opens the app's notification settings and answers success. */
    @Test
    public void notificationPromptOkOpensTheSettings() throws Exception {
        // Notifications are turned off before the activity starts, so the api shows its dialog
        // instead of answering at once.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        WebActivity web = open();
        assertTrue(prompt(web, "api/settings/notification", "f5", "{}"));
        // btn_confirm is the dialog's OK; its click queues the settings launch and the answer,
        // which the idle below runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(answer(web, "f5").getBoolean("success"));
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(web).getNextStartedActivity().getAction());
    }

    private static WebActivity open() {
        com.oblenor.common.router.web.HomeStation station = WebRoutes.webStation();
        station.url = "http://127.0.0.1:8080/page";
        station.sign = false;
        Intent intent = station.createIntent(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so its WebView and chrome
        // client exist before any prompt.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /** What the page's bridge script sends through prompt(). */
    private static boolean prompt(WebActivity web, String api, String flag, String params) {
        WebView view = web.getWebView();
        // Uri.encode keeps the JSON's quotes and braces inside a single query value, e.g. {}
        // becomes %7B%7D.
        String message = "melvilia://" + api + "?flag=" + flag + "&callback=onNative&params=" + Uri.encode(params);
        // The page URL passed here matches the station URL set in open().
        boolean taken = shadowOf(view).getWebChromeClient().onJsPrompt(view, "http://127.0.0.1:8080/page", message, "", null);
        // Without idling, work the handler posts to the main looper would not have run yet, and no
        // answer would be seen.
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    /** The result the page's callback got last: onNative('flag','<twice URI-encoded JSON>'). */
    private static JSONObject answer(WebActivity web, String flag) throws Exception {
        String js = shadowOf(web.getWebView()).getLastEvaluatedJavascript();
        String prefix = "javascript:onNative('" + flag + "','";
        assertTrue(js, js != null && js.startsWith(prefix));
        // Drops the prefix and the closing "')" (two chars): javascript:onNative('f1','X') leaves
        // X.
        String data = js.substring(prefix.length(), js.length() - 2);
        // The result is URI-encoded twice, so it is decoded twice before parsing.
        return new JSONObject(URLDecoder.decode(URLDecoder.decode(data, "UTF-8"), "UTF-8"));
    }
}
