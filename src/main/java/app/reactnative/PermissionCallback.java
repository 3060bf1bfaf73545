/*
 * Captures one permission result so it can be delivered later as a React Native Callback. Invoking
 * it passes the stored request code, permissions and grant results to the host's current
 * PermissionListener.
 */
package app.reactnative;

import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.core.PermissionListener;

/**
 * 权限申请返回
 */
public final class PermissionCallback implements Callback {
    public final ReactActivityHost activityHost;

    public final int requestCode;

    public final String[] permissions;

    public final int[] grantResults;

    public PermissionCallback(ReactActivityHost host, int requestCode, String[] permissions, int[] grantResults) {
        this.activityHost = host;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public final void invoke(Object... args) {
        ReactActivityHost host = activityHost;
        PermissionListener listener = host.permissionListener;
        // Any arguments passed to invoke are ignored. With no listener nothing happens. A listener
        // that returns false stays registered for later results; one that returns true is cleared.
        if (listener != null &&
                listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            host.permissionListener = null;
        }
    }

}
