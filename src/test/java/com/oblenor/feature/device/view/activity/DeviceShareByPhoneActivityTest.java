/*
 * Checks that sharing by phone sends the typed number to the server, and that the confirm button
 * stays disabled until the number is long enough. The activity is built visible and focused, and
 * the test waits for its single phone row before typing into that row's field. After confirm, the
 * server's shared-phone list for the signed-in owner must hold exactly the typed number.
 */
package com.oblenor.feature.device.view.activity;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.app.Cloud;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import session.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Share by phone: the numbers typed in reach the server; confirm waits for a full number. */
@RunWith(RobolectricTestRunner.class)
public class DeviceShareByPhoneActivityTest {

    @Test
    public void confirmSharesWithTheTypedNumber() throws Exception {
        Cloud.signIn();
        DeviceShareByPhoneActivity screen = Robolectric.buildActivity(DeviceShareByPhoneActivity.class).setup().visible().windowFocusChanged(true).get();
        // The phone field lives inside the list's first child, so the test waits until the list
        // has laid out exactly one row.
        Cloud.until(() -> ((RecyclerView) screen.findViewById(R.id.rv_phone)).getChildCount() == 1);
        EditText phone = ((RecyclerView) screen.findViewById(R.id.rv_phone)).getChildAt(0).findViewById(R.id.et_phone);

        // Seven digits leave confirm disabled. Eleven digits enable it.
        phone.setText("1380000");
        assertFalse(screen.findViewById(R.id.btn_confirm).isEnabled());
        phone.setText("13800001111");
        assertTrue(screen.findViewById(R.id.btn_confirm).isEnabled());
        screen.findViewById(R.id.btn_confirm).performClick();

        // The server keys its shared phones by the owner's phone, which is read from the current
        // session.
        String owner = UserSession.getInstance().getUser().phone;
        Cloud.until(() -> !Cloud.state().sharedPhones(owner).isEmpty());
        // Only one number may be stored, and it must be the full eleven-digit one.
        assertEquals(List.of("13800001111"), Cloud.state().sharedPhones(owner));
    }
}
