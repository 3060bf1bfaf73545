/*
 * Turns system broadcasts into events on the app's event bus. Connectivity is read fresh from
 * ConnectivityManager rather than from the broadcast's extras, so each event carries the state at
 * the moment it is received.
 */
package com.oblenor.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.oblenor.common.event.NetworkStatsChangeEvent;
import com.oblenor.common.event.ProfileUpdateEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.NetworkTypeUtil;

/**
 * App-wide system broadcasts (registered at run time by the main process): a clock, date or time
 * zone change asks for a new server time sync; a connectivity change is posted as
 * NetworkStatsChangeEvent. The other registered actions are only logged.
 */
public class AppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action is logged and ignored.
        String action = intent != null ? intent.getAction() : null;
        LogUtil.d("AppReceiver onReceive action:{}", action);
        if (action == null) {
            return;
        }
        switch (action) {
            case Intent.ACTION_TIME_CHANGED:
            case Intent.ACTION_TIMEZONE_CHANGED:
            case Intent.ACTION_DATE_CHANGED:
                // Time, time zone and date changes all raise the same adjustment event.
                EventBus.get(ProfileUpdateEvent.class).onTimestampAdjust(true);
                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:
            // This literal action takes the same path as the system connectivity broadcast.
            case "noConnectivity":
                NetworkStatsChangeEvent networkEvent = EventBus.get(NetworkStatsChangeEvent.class);
                if (isConnected(context)) {
                    networkEvent.onConnected(NetworkTypeUtil.getNetworkType());
                } else {
                    networkEvent.onDisconnected();
                }
                break;
            default:
                break;
        }
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, the state counts as disconnected.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Counts as connected only when an active network exists and reports connected; a network
        // that is still connecting counts as disconnected.
        return info != null && info.isConnected();
    }
}
