// Stand-in for vivo Push (outside service, not served): no vivo push service here, so the device is not supported and no reg id is issued.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    /** State code vivo answers with when the system has no push support. */
    public static final int STATE_NOT_SUPPORTED = 101;
    private static final PushClient INSTANCE = new PushClient();

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void checkManifest() throws VivoPushException {
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize() throws VivoPushException {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }

    public String getRegId() {
        return null;
    }

    /**
     * This returns a fixed "0" here, whereas vivo's client reports its SDK version.
     */
    public String getVersion() {
        return "0";
    }
}
