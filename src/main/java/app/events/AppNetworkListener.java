/*
 * Network listener whose constructor ignores the handler it is given.
 */
package app.events;

import com.oblenor.lib.utils.NetworkStateListener;

public final class AppNetworkListener implements NetworkStateListener {

    public AppNetworkListener(AppEventHandler appEventHandler) {
    }
}
