/*
 * Reacts to an authentication failure by clearing UserSession and firing AccountLogoutEvent, but
 * only while a user is logged in.
 */
package app.events;

import com.oblenor.common.event.account.AccountAuthFailedEvent;
import com.oblenor.common.event.account.AccountLogoutEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;

import session.UserSession;

/**
 * Signs the user out after a failed authentication, so the restart at the splash screen finds no
 * user; the logout subscribers are told only when a session was still held.
 */
public final class AccountEventHandler implements AccountAuthFailedEvent {

    @Override
    public void onAuthFailed() {
        boolean loggedIn = UserSession.isLoggedIn();
        LogUtil.d("onAuthFailed loggedIn:{}", loggedIn);
        // Checking first means repeated failures clear the session and notify the logout
        // subscribers once; later calls find no user and only log.
        if (loggedIn) {
            UserSession.clear();
            EventBus.get(AccountLogoutEvent.class).onLogout();
        }
    }
}
