/*
 * Drives the account-release screen under Robolectric and checks the outcome against the release
 * record Cloud keeps. One test confirms a release and then revokes it; the other checks that the
 * confirm button waits for the agreement box and that a pending release reopens on the revoke
 * page. Each test signs in its own account, then opens the screen through open(), which builds the
 * activity, registers it as current and waits two seconds. shown() returns whichever fragment sits
 * in fg_content, and serverReleaseType() reads the type field of the stored release info.
 */
package com.oblenor.feature.account.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.oblenor.app.Screens;
import com.oblenor.feature.account.view.fragment.ReleaseConfirmFragment;
import com.oblenor.feature.account.view.fragment.ReleaseRevokeFragment;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import com.oblenor.app.Cloud;
import standin.cloud.CloudState;

/** Account release: confirm on ReleaseConfirmFragment, revoke on ReleaseRevokeFragment, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseAccountActivityTest {

    /**
     * Builds and fully sets up a fresh activity, so each call shows the page for the release state
     * at that moment.
     */
    private static ReleaseAccountActivity open() throws Exception {
        ReleaseAccountActivity activity = Robolectric.buildActivity(ReleaseAccountActivity.class).setup().get();
        // App's activity tracking is registered by the first App of the JVM only
        ActivityUtil.setCurrentActivity(activity);
        // Waits two seconds so the activity's first load has finished before a caller inspects its
        // fragment.
        Screens.settle(Duration.ofSeconds(2));
        return activity;
    }

    private static Fragment shown(ReleaseAccountActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fg_content);
    }

    private static int serverReleaseType() throws Exception {
        // Reads the server record rather than the UI, so the asserts check what was stored: 1
        // after a confirm and 0 after a revoke.
        return Cloud.read(CloudState.RELEASE_INFO).getAsJsonObject().get("type").getAsInt();
    }

    @Test
    public void confirmingReleasesTheAccountAndRevokingCancelsIt() throws Exception {
        // Each test uses its own account, so a release left pending by one test cannot change
        // which page the other opens on.
        Cloud.signIn("13977000201");
        ReleaseAccountActivity activity = open();
        View page = ((ReleaseConfirmFragment) shown(activity)).getView();
        ((CheckBox) page.findViewById(R.id.cb_agreement)).setChecked(true);
        // The box is ticked first because the confirm button stays disabled until then, as the
        // second test shows.
        page.findViewById(R.id.btn_confirm).performClick();
        Screens.settle(Duration.ofSeconds(2));

        assertEquals(1, serverReleaseType());
        Fragment revoke = shown(activity);
        // On failure the message names the fragment that was actually shown.
        assertTrue(String.valueOf(revoke), revoke instanceof ReleaseRevokeFragment);

        revoke.getView().findViewById(R.id.btn_revoke).performClick();
        Screens.settle(Duration.ofSeconds(2));
        assertEquals(0, serverReleaseType());
        // Revoking finishes the activity as well as clearing the record.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPendingReleaseOpensOnTheRevokePageAndTheConfirmButtonWaitsForTheAgreement() throws Exception {
        Cloud.signIn("13977000202");
        ReleaseAccountActivity first = open();
        View page = ((ReleaseConfirmFragment) shown(first)).getView();
        Button ok = page.findViewById(R.id.btn_confirm);
        // Before the agreement is ticked, confirm starts disabled.
        assertFalse(ok.isEnabled());
        // the box reads its notice, and the disabled OK's word shows on its grey
        assertTrue(((TextView) ((View) ok.getParent()).findViewById(R.id.tv_title)).getText().length() > 0);
        // The cast assumes the button's background is a GradientDrawable; the grey fill and the
        // label colour must differ.
        assertNotEquals(((GradientDrawable) ok.getBackground()).getColor().getDefaultColor(), ok.getCurrentTextColor());
        ((CheckBox) page.findViewById(R.id.cb_agreement)).setChecked(true);
        assertTrue(page.findViewById(R.id.btn_confirm).isEnabled());
        page.findViewById(R.id.btn_confirm).performClick();
        Screens.settle(Duration.ofSeconds(2));

        // A second activity opened with the release still pending starts directly on the revoke
        // page, not the confirm page.
        ReleaseAccountActivity again = open();
        assertTrue(String.valueOf(shown(again)), shown(again) instanceof ReleaseRevokeFragment);
    }
}
