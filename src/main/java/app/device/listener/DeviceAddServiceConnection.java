/*
 * Logs, at debug level, when a bound service connects and disconnects. The binder given on connect
 * is not kept, so nothing here calls into the service.
 */
package app.device.listener;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblenor.lib.log.LogUtil;

public final class DeviceAddServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtil.d("DeviceAddService serviceConnected");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtil.d("DeviceAddService serviceDisconnected");
    }
}
