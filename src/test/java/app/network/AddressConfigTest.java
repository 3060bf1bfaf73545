/*
 * Tests the AddressConfig tables for a given environment number. Known environments must yield
 * their service URLs, and an unknown one must still list every key, each with an empty address.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import com.oblenor.lib.utils.AppContextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddressConfigTest {

    @Before
    public void setUp() {
        // Runs before each test, so AddressConfig has the app context when it reads the raw
        // address file.
        AppContextUtil.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void readsEachServiceAddressOfTheSelectedEnvironmentFromRawAddressXml() {
        AddressConfig production = new AddressConfig(0);
        assertEquals("http://127.0.0.1:8080", production.addresses.get("api"));
        assertEquals("http://127.0.0.1:8080", production.addresses.get("logger"));

        AddressConfig factory = new AddressConfig(3);
        assertEquals("http://127.0.0.1:8080/web/calibrate.html", factory.addresses.get("calibrate"));
    }

    @Test
    public void anUnknownEnvironmentLeavesEveryKeyWithAnEmptyAddress() {
        AddressConfig config = new AddressConfig(9);
        assertEquals("", config.addresses.get("api"));
        // 5 is the full key count, so an unknown environment drops no key.
        assertEquals(5, config.addresses.size());
    }
}
