/*
 * Acts as the registration receiver that ColorOSPushManager passes to HeytapPushManager. It keeps
 * a reference to its manager and passes onRegister straight to the OppoMessageReceiver base class.
 */
package app.push;

import com.oblenor.lib.push.receiver.OppoMessageReceiver;

/**
 * oppo推送接收器
 */
public final class OppoPushReceiver extends OppoMessageReceiver {

    public final ColorOSPushManager manager;

    public OppoPushReceiver(ColorOSPushManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onRegister(int code, String registerId) {
        super.onRegister(code, registerId);
    }
}
