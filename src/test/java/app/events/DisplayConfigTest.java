/*
 * Signs in a new user, checks that SuspensionSwitch starts off, has the server turn the switch on
 * for that phone, then triggers a display-config fetch through a new DeviceInfoUploader. The test
 * waits until the switch reads enabled.
 */
package app.events;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblenor.app.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.SuspensionSwitch;

/** Display configuration: the user's switches from GetDisplayConf, kept where SuspensionSwitch reads them. */
@RunWith(RobolectricTestRunner.class)
public class DisplayConfigTest {

    @Test
    public void aSwitchTheServerTurnsOnIsReadByTheApp() throws Exception {
        String phone = "139" + Cloud.unique();
        Cloud.signIn(phone);
        assertFalse(SuspensionSwitch.isEnabled());
        Cloud.state().setDisplayConf(phone, "suspension", true);

        // a fresh subscriber: the one App registered throttles its requests to one per 10 s for the JVM
        new DeviceInfoUploader().onUpdateDisplayConfig();
        Cloud.until(SuspensionSwitch::isEnabled);
        assertTrue(SuspensionSwitch.isEnabled());
    }
}
