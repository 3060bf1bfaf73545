package app.eventdispatch;

import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.ApplicationEventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;

/**
 * Delivers one login-page-show callback to a single subscriber. The event proxy argument is
 * accepted but never stored.
 */
public final class LoginPageShowTask implements Runnable {

	public final EventBusSubscriber subscription;

	public LoginPageShowTask(ApplicationEventProxy eventProxy,
                             EventBusSubscriber subscription) {
		this.subscription = subscription;
	}

	@Override
	public void run() {
		// Activity is read when the task runs, so a subscription turned off after posting is
		// skipped.
		if (subscription.active) {
			((ApplicationEvent) subscription.subscriber).onLoginPageShow();
		}
	}
}
