/*
 * Opens the older feedback form for the module "device" through a FeedbackStation intent. It waits
 * for the type selector to show the first type, then checks that a one-letter text keeps the send
 * button disabled and a longer text enables it. Once the form is sent, the server must list
 * exactly one suggestion whose content and type match what was typed and shown.
 */
package com.oblenor.feature.settings.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.router.settings.FeedbackStation;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.UserSession;
import standin.cloud.CloudState;

/** The older feedback form: the module's types from the server, the text checked, the feedback sent. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackActivityTest {

    @Test
    public void feedbackOfTheFirstTypeIsSentForTheModuleOnceTheTextIsLongEnough() throws Exception {
        // Signing in first gives UserSession the auth token the detail query needs later.
        Cloud.signIn();
        FeedbackStation station = new FeedbackStation();
        station.setRoute("Settings", "router/settings/feedback", SettingsFeedbackActivity.class.getName());
        station.module = "device";
        SettingsFeedbackActivity form = Robolectric.buildActivity(SettingsFeedbackActivity.class,
                station.createIntent(RuntimeEnvironment.getApplication())).setup().windowFocusChanged(true).get();
        // The selector becomes visible only once the types have arrived, so its visibility signals
        // that tv_value already holds the first type.
        Cloud.until(() -> form.findViewById(R.id.cl_select).getVisibility() == View.VISIBLE);
        assertEquals("Device problem", ((TextView) form.findViewById(R.id.tv_value)).getText().toString());

        EditText input = form.findViewById(R.id.edit_input);
        input.setText("A");
        assertFalse(form.sendButton.isEnabled());
        input.setText("The bowl sensor misses the cat");
        assertTrue(form.sendButton.isEnabled());
        form.sendButton.performClick();

        // The list is read again on each check, so the wait ends only after the sent feedback is
        // stored.
        Cloud.until(() -> suggestions().size() > 0);
        JsonArray list = suggestions();
        assertEquals(1, list.size());
        JsonObject params = new JsonObject();
        // The detail query needs the signed-in user's token and the id of the only listed
        // suggestion.
        params.addProperty("authToken_", UserSession.getInstance().getUser().getAuthToken());
        params.addProperty("id", list.get(0).getAsJsonObject().get("id").getAsInt());
        JsonObject detail = Cloud.state().call(CloudState.SUGGEST_DETAIL, params).getAsJsonObject();
        assertEquals("The bowl sensor misses the cat", detail.get("content").getAsString());
        assertEquals("Device problem", detail.get("type").getAsString());
    }

    private static JsonArray suggestions() {
        try {
            // Checked exceptions are wrapped so suggestions() can be called from the wait's
            // condition lambda.
            return Cloud.read(CloudState.SUGGEST_LIST).getAsJsonObject().getAsJsonArray("list");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
