package app.account.wechat;

import com.oblenor.feature.account.event.WeChatEvent;
import com.oblenor.feature.account.event.WeChatEventProxy;
import com.oblenor.lib.eventbus.EventSubscription;

/**
 * Delivers a login-success result to a subscriber; the proxy argument is taken but not stored.
 */
public final class WeChatLoginSuccessTask implements Runnable {

    public final EventSubscription event;
    public final String token;

    public WeChatLoginSuccessTask(WeChatEventProxy proxy, EventSubscription event, String token) {
        this.event = event;
        this.token = token;
    }

    @Override
    public final void run() {
        // A subscription disabled after the task was queued is skipped, so a late result never
        // reaches it.
        if (event.enabled) {
            ((WeChatEvent) (event.target)).onWeChatLoginSuccess(token);
        }
    }
}
