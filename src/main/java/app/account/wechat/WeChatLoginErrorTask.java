/*
 * Runnable that reports a WeChat login failure to one subscriber by calling its
 * onWeChatLoginError, but only if the wrapped subscription is still enabled when the task runs.
 */
package app.account.wechat;

import com.oblenor.feature.account.event.WeChatEvent;
import com.oblenor.feature.account.event.WeChatEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class WeChatLoginErrorTask implements Runnable {

    public final EventWrapper event;

    public WeChatLoginErrorTask(WeChatEventProxy proxy, EventWrapper event) {
        this.event = event;
    }

    @Override
    public final void run() {
        // The enabled flag is read when the task runs, not when it is created, so a subscriber
        // disabled between posting and running receives nothing.
        if (event.enabled) {
            ((WeChatEvent) (event.subscriber)).onWeChatLoginError();
        }
    }

}
