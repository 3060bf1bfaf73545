/*
 * Exposes the RomInfo2 keyword under a second name; both names hold the same string.
 */
package support;

import app.support.RomInfo2;

public final class DeviceConstants {

    /** Model keyword of Google's own phones; see {@link RomInfo2#nexusBrand}. */
    public static final String MODEL_KEYWORD = RomInfo2.nexusBrand;

    private DeviceConstants() {
    }
}
