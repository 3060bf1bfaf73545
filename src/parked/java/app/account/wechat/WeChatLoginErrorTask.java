package app.account.wechat;

import com.oblenor.feature.account.event.WeChatEvent;
import com.oblenor.feature.account.event.WeChatEventProxy;
import com.oblenor.lib.eventbus.EventSubscription;

/**
 * Error counterpart of the success task, with no payload beyond the subscription.
 */
public final class WeChatLoginErrorTask implements Runnable {

    public final EventSubscription event;

    public WeChatLoginErrorTask(WeChatEventProxy proxy, EventSubscription event) {
        this.event = event;
    }

    @Override
    public final void run() {
        // Same check as for success: a subscription disabled before this runs gets no callback.
        if (event.enabled) {
            ((WeChatEvent) (event.target)).onWeChatLoginError();
        }
    }

}
