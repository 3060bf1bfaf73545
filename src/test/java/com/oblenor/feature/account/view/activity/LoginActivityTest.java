/*
 * Exercises LoginActivity from a fresh-install state. freshLogin clears the session and the stored
 * agreement flag before building the page. agreement finds the AgreementDialog the page shows.
 * signInWithWeChat accepts it, ticks the page's box, taps WeChat, feeds WeChat's answer through
 * WXEntryActivity, and waits for the next screen the page starts. The tests cover accepting and
 * declining the agreement, a WeChat user already bound to an account reaching home, and a new
 * WeChat user going through the phone page and later signing straight in.
 */
package com.oblenor.feature.account.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.app.Screens;
import com.oblenor.common.router.account.PhoneStation;
import com.oblenor.feature.account.view.fragment.VerifyPhoneFragment;
import com.oblenor.feature.home.view.activity.HomeActivity;
import com.oblenor.melvilia.R;
import com.oblenor.melvilia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import agreement.AgreementDialog;
import app.support.AppInfo;
import app.support.CacheHolder;
import app.user.UserInfo;
import session.UserSession;
import standin.cloud.CloudState;

/** The login page: the privacy agreement accepted or declined, and WeChat sign-in answered through WXEntryActivity (a new WeChat user gives a phone number). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The login page as after a fresh install: no one signed in, the agreement not yet accepted. */
    private static ActivityController<LoginActivity> freshLogin() throws Exception {
        // Starts the server before anything that might call it.
        Cloud.server();
        // Clears any session a previous sign-in left, so the page opens as nobody's.
        UserSession.clear();
        // Removing the key_agreement_apply entry is what makes the page show the agreement again.
        CacheHolder.getDefaultCache().remove("key_agreement_apply", true);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // Gives the page 500 ms of work before tests look for its dialog or fragments.
        Screens.settle(Duration.ofMillis(500));
        return controller;
    }

    /** The page the screen's navigation host shows. */
    private static Fragment input(FragmentActivity screen) {
        NavHostFragment host = (NavHostFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fg_nav);
        // The navigation host in R.id.fg_nav reports its current step as its primary navigation
        // fragment. Tests use this to reach the step's views.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** WeChat's answer to the app's login request, as WeChat hands it to the app's entry activity. */
    static void weChatAnswers(String code) {
        // A new WXEntryActivity is built for each answer, as WeChat would launch one.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK with a code is a successful authorisation. The tests rely on the same code
        // meaning the same WeChat user on the server, so login402 used twice is one user.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        entry.onResp(resp);
    }

    /** The agreement dialog the page shows. */
    private static Dialog agreement() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs already dismissed, so only a showing
            // AgreementDialog counts.
            if (dialog instanceof AgreementDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        // The message names the latest dialog so a failure shows what appeared instead.
        throw new AssertionError("no agreement shown; latest dialog " + ShadowDialog.getLatestDialog());
    }

    /** The agreement accepted, the box ticked, then WeChat sign-in asked for and answered with this code. */
    private static Intent signInWithWeChat(LoginActivity login, String code) throws Exception {
        // The agreement must be accepted first, because its dialog is over the page. The box is
        // then ticked before the WeChat tap.
        agreement().findViewById(R.id.btn_confirm).performClick();
        ((CheckBox) input(login).requireView().findViewById(R.id.cb_agreement)).setChecked(true);
        input(login).requireView().findViewById(R.id.iv_wechat).performClick();
        weChatAnswers(code);
        // The one-element array lets the lambda keep the intent it found. The wait ends on the
        // first non-null intent.
        Intent[] next = new Intent[1];
        Cloud.until(() -> (next[0] = Shadows.shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void acceptingTheAgreementKeepsItAndTicksTheBox() throws Exception {
        LoginActivity login = freshLogin().get();
        Dialog agreement = agreement();
        agreement.findViewById(R.id.btn_confirm).performClick();
        // Gives the confirm click a second of work before the checks.
        Screens.settle(Duration.ofSeconds(1));

        assertFalse(agreement.isShowing());
        // Acceptance is stored, not just dismissed, and the login step's own box is ticked to
        // match.
        assertTrue(AppInfo.isAgreementApplied());
        assertTrue(((CheckBox) input(login).requireView().findViewById(R.id.cb_agreement)).isChecked());
    }

    @Test
    public void decliningTheAgreementClosesTheAppAndKeepsNothing() throws Exception {
        LoginActivity login = freshLogin().get();
        Dialog agreement = agreement();
        // tv_exit is the decline button.
        agreement.findViewById(R.id.tv_exit).performClick();

        assertFalse(agreement.isShowing());
        // Declining finishes the login page and stores no acceptance.
        assertTrue(login.isFinishing());
        assertFalse(AppInfo.isAgreementApplied());
        // the exit it posted next (exitProcess) would end the test JVM
        AppInfo.getMainHandler().removeCallbacksAndMessages(null);
    }

    @Test
    public void aWeChatUserBoundToAnAccountSignsIntoItAndReachesHome() throws Exception {
        // WeChat user "login401" bound to an account by plain calls to the stand-in
        UserInfo owner = Cloud.signIn("13977000401");
        // Binds WeChat user login401 before the page exists. WECHAT_TOKEN turns the code into
        // access_token and openid, and WECHAT_BIND attaches both to the account just signed in.
        JsonObject grant = new JsonObject();
        grant.addProperty("code", "login401");
        JsonObject token = Cloud.call(CloudState.WECHAT_TOKEN, grant);
        JsonObject bind = new JsonObject();
        bind.add("wxAccessToken", token.get("access_token"));
        bind.add("openid", token.get("openid"));
        Cloud.call(CloudState.WECHAT_BIND, bind);

        // freshLogin clears the session signIn created, so the page has only WeChat to go on.
        ActivityController<LoginActivity> controller = freshLogin();
        Intent next = signInWithWeChat(controller.get(), "login401");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(owner.getUserId(), UserSession.getInstance().getUser().getUserId());
        // The server maps the new session's token back to the bound account's number.
        assertEquals("13977000401", Cloud.state().signedInPhone(UserSession.getInstance().getUser().getAuthToken()));
        // the page stops listening to WeChat answers
        controller.pause().stop().destroy();
    }

    @Test
    public void aWeChatUserWithoutAnAccountGivesAPhoneNumberReachesHomeAndSignsInAgainWithWeChat() throws Exception {
        ActivityController<LoginActivity> controller = freshLogin();
        Intent next = signInWithWeChat(controller.get(), "login402");
        assertEquals(PhoneActivity.class.getName(), next.getComponent().getClassName());
        PhoneStation station = new PhoneStation();
        station.parseIntent(next);
        // The WeChat token response reaches the phone page through the intent's PhoneStation, so
        // that page can bind it.
        assertTrue(station.wechatAccessToken.contains("access_token"));
        // No session exists yet: a WeChat user without an account is signed in only after giving a
        // number.
        assertFalse(UserSession.isLoggedIn());
        // The login page is destroyed here so it no longer handles WeChat answers.
        controller.pause().stop().destroy();

        // the phone page: a number with no account, then the code sent to it
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class, next).setup().get();
        // Gives the phone page 300 ms before its input step is used.
        Screens.settle(Duration.ofMillis(300));
        ((EditText) input(phone).requireView().findViewById(R.id.et_phone)).setText("13977000402");
        // Submitting an unregistered number moves the navigation host to the code step. The wait
        // polls until it does.
        input(phone).requireView().findViewById(R.id.btn_confirm).performClick();
        Cloud.until(() -> input(phone) instanceof VerifyPhoneFragment);
        // On failure, the message prints whichever step is shown instead.
        assertTrue(String.valueOf(input(phone)), input(phone) instanceof VerifyPhoneFragment);
        ((EditText) input(phone).requireView().findViewById(R.id.edit_code1)).setText(Cloud.state().lastSmsCode("13977000402"));
        // The code typed above is the last SMS the server sent to this number.
        input(phone).requireView().findViewById(R.id.btn_confirm).performClick();
        Intent[] home = new Intent[1];
        Cloud.until(() -> (home[0] = Shadows.shadowOf(phone).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
        UserInfo user = UserSession.getInstance().getUser();
        // The new session belongs to the number given on the phone page.
        assertEquals("13977000402", Cloud.state().signedInPhone(user.getAuthToken()));

        // signed out, the same WeChat user signs into that account
        controller = freshLogin();
        // The same code means the same WeChat user, now bound by the phone step, so this time
        // login goes straight to home as the same user.
        next = signInWithWeChat(controller.get(), "login402");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.getUserId(), UserSession.getInstance().getUser().getUserId());
        controller.pause().stop().destroy();
    }
}
