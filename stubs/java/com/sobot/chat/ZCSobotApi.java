// Stand-in for the Sobot chat SDK (outside service, not served): no chat service here, so nothing opens and no message is unread.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public final class ZCSobotApi {
    private ZCSobotApi() {
    }

    /**
     * This does nothing here, whereas the Sobot SDK opens its chat screen with these settings.
     */
    public static void openZCChat(Context context, Information information) {
    }

    public static void outCurrentUserZCLibInfo(Context context) {
    }

    public static int getUnReadMessage(Context context, String partnerId) {
        return 0;
    }
}
