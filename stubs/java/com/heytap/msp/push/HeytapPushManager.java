// Stand-in for OPPO HeyTap Push (outside service, not served): no HeyTap service here, so push is not supported and registration answers with no id.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public final class HeytapPushManager {
    /** Response code for a system without the push service. */
    public static final int CODE_NOT_SUPPORTED = -2;

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean needLog) {
    }

    public static boolean isSupportPush(Context context) {
        // Always false in this stub, whereas the HeyTap SDK checks whether the device supports its
        // push service.
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(CODE_NOT_SUPPORTED, null);
        }
    }
}
