/*
 * Invokes onLoginPageShow on one ApplicationEvent subscriber when run, with no payload, and only
 * if the subscription is enabled at that time.
 */
package app.eventdispatch;

import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.ApplicationEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class LoginPageShowTask implements Runnable {

	public final EventWrapper subscription;

	public LoginPageShowTask(ApplicationEventProxy eventProxy,
                             EventWrapper subscription) {
		this.subscription = subscription;
	}

	@Override
	public void run() {
		// Checked at run time; a subscriber of another type makes the cast throw
		// ClassCastException.
		if (subscription.enabled) {
			((ApplicationEvent) subscription.subscriber).onLoginPageShow();
		}
	}
}
