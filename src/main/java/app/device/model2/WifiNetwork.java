/*
 * A Wi-Fi entry as a TypedItem with an SSID, a password and a signal strength, each editable
 * through setters.
 */
package app.device.model2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.TypedItem;

public final class WifiNetwork extends TypedItem {

    /**
     * ssid may be null while passwd starts empty, so callers check ssid before use. rssi starts at
     * 0.
     */
    @Nullable
    private String ssid;

    @NotNull
    private String passwd = "";

    private int rssi;

    @NotNull
    public final String getPasswd() {
        return this.passwd;
    }

    public final int getRssi() {
        return this.rssi;
    }

    @Nullable
    public final String getSsid() {
        return this.ssid;
    }

    public final void setPasswd(@NotNull String passwd) {
        this.passwd = passwd;
    }

    public final void setRssi(int i) {
        this.rssi = i;
    }

    public final void setSsid(@Nullable String ssid) {
        this.ssid = ssid;
    }
}
