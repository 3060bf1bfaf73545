/*
 * Listens for network status changes. Each reconnect queues an AppMaintenanceTask, built with the
 * argument 4, on the app's shared pool executor; a disconnect is only logged.
 */
package app.events;

import app.support.AppInfo;

import com.oblenor.common.event.NetworkStatsChangeEvent;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.NetworkType;

public final class NetworkChangeListener implements NetworkStatsChangeEvent {
    @Override
    public final void onConnected(NetworkType networkType) {
        LogUtil.d("onConnected networkType:{}", networkType);
        // Runs off the callback thread, so this listener returns at once.
        AppInfo.getExecutors().poolExecutor.execute(new AppMaintenanceTask(4));
    }

    @Override
    public final void onDisconnected() {
        LogUtil.d("onDisconnected");
    }
}
