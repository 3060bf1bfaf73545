/*
 * On binding, asks a WidgetUpdateBinder to refresh white (2), yellow (3), full (1), then family
 * (4) widgets; other binders and disconnects are ignored.
 */
package app.pelraro

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class WidgetServiceConnection : ServiceConnection {

    override fun onServiceDisconnected(name: ComponentName) {}

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        if (service is WidgetUpdateBinder) {
            service.updateWidgets(2)
            service.updateWidgets(3)
            service.updateWidgets(1)
            service.updateWidgets(4)
        }
    }
}
