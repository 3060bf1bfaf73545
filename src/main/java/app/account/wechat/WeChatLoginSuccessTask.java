/*
 * Runnable that passes the token it captured at construction to the wrapped subscriber's
 * onWeChatLoginSuccess, and skips delivery if the subscription has been disabled by the time it
 * runs.
 */
package app.account.wechat;

import com.oblenor.feature.account.event.WeChatEvent;
import com.oblenor.feature.account.event.WeChatEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class WeChatLoginSuccessTask implements Runnable {

    public final EventWrapper event;
    public final String token;

    public WeChatLoginSuccessTask(WeChatEventProxy proxy, EventWrapper event, String token) {
        this.event = event;
        this.token = token;
    }

    @Override
    public final void run() {
        if (event.enabled) {
            ((WeChatEvent) (event.subscriber)).onWeChatLoginSuccess(token);
        }
    }
}
