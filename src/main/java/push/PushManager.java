/*
 * Picks one vendor push channel from Build.MANUFACTURER when the singleton is first built, and
 * wraps it with two helpers. register records the alias and tag, then has the vendor register. The
 * vendor SDK callbacks report back through TokenReceiver, which forwards tokens and errors to the
 * vendor's own token callback. Clicked notifications go through Navigator to whatever
 * SystemPushCallback the app has put in receiver; until one is set, clicks are only logged.
 */
package push;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.oblenor.lib.log.LogUtil;

import app.push.ColorOSPushManager;
import app.push.DefaultPushManager;
import app.push.HuaweiPushManager;
import app.push.MiPushManager;
import app.push.SystemPushCallback;
import app.push.VivoPushManager;
import pushapi.PushCallback;

/**
 * The app's push entry: picks the vendor channel of this device, registers with it, takes the
 * token results of the vendor receivers and services and hands clicked notifications to the
 * receiver.
 */
public final class PushManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built manager.
     */
    private static volatile PushManager instance;

    /** The vendor channel of this device. */
    public final app.push.PushManager vendor;

    /** Name of the channel, passed back with every result. */
    public final String appKey;
    /**
     * platform and pushType hold the same channel name as appKey.
     */
    public final String platform;
    public final String pushType;

    /**
     * Empty until register stores the caller's alias and tag.
     */
    public String alias = "";
    public String userAccountTag = "";
    public boolean debug;

    /** Gets clicked notifications; set by the app once its message receiver exists. */
    public volatile SystemPushCallback receiver;

    /**
     * notificationHandler is the same Navigator object as pushNavigator, under a second name.
     */
    public final Navigator pushNavigator = new Navigator();
    public final Navigator notificationHandler = pushNavigator;

    /**
     * One receiver, returned by getCallback, getListener and getTokenCallback alike.
     */
    private final TokenReceiver tokenReceiver = new TokenReceiver();

    /**
     * The vendor is chosen once, here, and appKey, platform and pushType all take its mRoomName.
     */
    private PushManager() {
        vendor = createVendor(Build.MANUFACTURER);
        appKey = vendor.mRoomName;
        platform = appKey;
        pushType = appKey;
    }

    /**
     * The first call builds the manager under the class lock; the second null check stops two
     * racing threads from each building one.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Matches the lower-cased maker name exactly. For example, "HONOR" becomes "honor" and gets
     * HuaweiPushManager, while a null or unlisted maker such as "samsung" falls to
     * DefaultPushManager.
     */
    static app.push.PushManager createVendor(String manufacturer) {
        String name = manufacturer == null ? "" : manufacturer.toLowerCase();
        switch (name) {
            case "huawei":
            case "honor":
                return new HuaweiPushManager();
            case "xiaomi":
            case "redmi":
                return new MiPushManager();
            case "vivo":
                return new VivoPushManager();
            case "oppo":
            case "realme":
            case "oneplus":
                return new ColorOSPushManager();
            default:
                return new DefaultPushManager();
        }
    }

    /**
     * Stores alias and tag on this manager before handing them and the callback to the vendor.
     */
    public void register(Application application, String alias, String tag, PushCallback callback) {
        LogUtil.d("register alias:{} tag:{} channel:{}", alias, tag, appKey);
        this.alias = alias;
        this.userAccountTag = tag;
        vendor.register(application, alias, tag, callback);
    }

    /**
     * getCallback, getListener and getTokenCallback all return the same TokenReceiver.
     */
    public TokenReceiver getCallback() {
        return tokenReceiver;
    }

    public TokenReceiver getListener() {
        return tokenReceiver;
    }

    public TokenReceiver getTokenCallback() {
        return tokenReceiver;
    }

    /**
     * Takes the token results that the vendor SDK callbacks report, in the forms they use, and
     * passes them to the vendor manager, which caches the token and tells the registering caller.
     */
    public final class TokenReceiver {

        /**
         * onRegistered and onTokenReceived are other names the SDK callbacks use; both end in
         * onToken.
         */
        public void onRegistered(String token, String room) {
            onToken(token, room);
        }

        public void onTokenReceived(String token, String room) {
            onToken(token, room);
        }

        /**
         * The token is passed on without a null check; onError(room) is the path for a missing
         * token.
         */
        public void onToken(String token, String room) {
            LogUtil.d("push token:{} room:{}", token, room);
            vendor.getTokenCallback().onSuccess(token, room);
        }

        public void onError(String room, Exception e) {
            LogUtil.e("push register error room:{} e:{}", room, e);
            vendor.getTokenCallback().onError(room, e);
        }

        /**
         * For SDKs that report a missing token without an exception, this wraps one with the
         * message "token = null".
         */
        public void onError(String room) {
            onError(room, new Exception("token = null"));
        }
    }

    /**
     * Opens what a clicked notification carries through the receiver.
     */
    public final class Navigator {

        /**
         * Reads receiver once into a local, so a receiver cleared by another thread between the
         * check and the call cannot turn into a null call.
         */
        public void handle(Context context, String content, String from) {
            SystemPushCallback target = receiver;
            LogUtil.d("push click content:{} from:{} receiver:{}", content, from, target);
            if (target != null) {
                target.onSystemPush(context, content, from);
            }
        }

        /**
         * Passes pushType as the source, so every click is tagged with this device's channel name.
         */
        public void handleClick(Context context, String content, Object clickConfig) {
            handle(context, content, pushType);
        }
    }
}
