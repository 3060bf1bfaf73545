// Stand-in for Huawei HMS Push (outside service, not served): no HMS Core here, so token requests answer with no token.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private static final HmsInstanceId INSTANCE = new HmsInstanceId();

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return INSTANCE;
    }

    /** Returns an empty token: there is no push service to issue one. */
    public String getToken(String appId, String scope) {
        return "";
    }
}
