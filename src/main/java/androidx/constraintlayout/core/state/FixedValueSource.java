/*
 * One class acts as an RxJava Function, an observable source, a Callable and a Glide
 * cache-directory getter. Each instance answers only through the method that matches its kind.
 * Every other method throws IllegalStateException for that kind. The subscribe kinds emit exactly
 * one value and then complete. A throw inside subscribe, from an unknown kind or from kind 22
 * finding no fix, skips onComplete. Through Observable.create, that throw reaches the subscriber
 * as an error.
 */
package androidx.constraintlayout.core.state;

import app.device.model2.ChatMessageList;
import app.device.model2.DeviceInfo;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.oblenor.common.entity.SimpleItem;
import com.oblenor.common.entity.VersionCheck;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.Callable;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.device.model2.LocationInfo;
import app.device.model2.WifiNetwork;
import app.dns.LogConfig;
import app.support.NetworkUtils;
import com.oblenor.lib.utils.ActivityRegistry;
import app.support.AppInfo;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

/**
 * One small object for several call sites, chosen by kind: 1 parses the app version check,
 * 2 is the state factory the main process installs, 7 the default HTTP log config, 8 the image
 * disk cache directory; 9 and 10 an empty timeline page, 16 the empty answer after the last device
 * is removed, 17 a blank device info (sources for an offline session); 20 the device's empty
 * answer to a registration in review mode; 18 and 19 the phone's own Wi-Fi as the device's network
 * list, 21 a bound registration state in review mode, 22 the phone's last known location.
 */
public final class FixedValueSource implements Function<Object, Object>, LogConfig, DiskLruCacheFactory.CacheDirectoryGetter,
        ObservableOnSubscribe<Object>, Callable<Object> {

    public final int kind;

    public FixedValueSource(int kind) {
        this.kind = kind;
    }

    /** Kind 1: the server's answer to the version check, kept as the entity's source. */
    @Override
    public Object apply(Object value) {
        if (kind != 1) {
            throw new IllegalStateException("no mapping for kind " + kind);
        }
        // The value must be the raw JSON string; any other type throws ClassCastException, and
        // malformed JSON throws from Gson.
        String json = (String) value;
        VersionCheck check = AppInfo.getGson().fromJson(json, VersionCheck.class);
        // Gson returns null for null or empty input, and a blank VersionCheck replaces it, so
        // apply never returns null.
        if (check == null) {
            check = new VersionCheck();
        }
        check.setSource(json);
        return check;
    }

    /** Kind 8: Glide's disk cache lives in the app's image cache folder. */
    @Override
    public File getCacheDirectory() {
        if (kind != 8) {
            throw new IllegalStateException("no cache directory for kind " + kind);
        }
        // The path is read from AppInfo on every call, and a new File is built each time.
        return new File(AppInfo.getImageCachePath());
    }

    /** Kinds 9, 10, 16, 17: emit the one value of the kind, then complete. */
    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        switch (kind) {
            case 9:
            case 10:
                // Both timeline kinds emit a new empty ChatMessageList on each subscription, so
                // subscribers never share one instance.
                emitter.onNext(new ChatMessageList());
                break;
            case 16:
                emitter.onNext(new SimpleItem());
                break;
            case 17:
                emitter.onNext(new DeviceInfo());
                break;
            case 18:
            case 19:
                emitter.onNext(phoneWifi());
                break;
            case 21:
                // Registration state 1: the device is bound.
                emitter.onNext(1);
                break;
            case 22:
                emitter.onNext(lastLocation());
                break;
            default:
                throw new IllegalStateException("no source for kind " + kind);
        }
        emitter.onComplete();
    }

    /** Kind 20: the answer a device gives when it took the registration. */
    @Override
    public Object call() {
        if (kind != 20) {
            throw new IllegalStateException("no value for kind " + kind);
        }
        // The result is the text of an empty JSON object, which parses as an object with no
        // fields.
        return "{}";
    }

    /** The network the phone is on, as a one-entry list; empty when it is on none. */
    private static LinkedList<WifiNetwork> phoneWifi() {
        LinkedList<WifiNetwork> list = new LinkedList<>();
        String ssid = NetworkUtils.getWifiSsid();
        // A null or empty SSID yields an empty list rather than a network with no name.
        if (ssid != null && !ssid.isEmpty()) {
            WifiNetwork wifi = new WifiNetwork();
            wifi.setSsid(ssid);
            // Signal strength is set to 0 because no scan reading is taken here.
            wifi.setRssi(0);
            list.add(wifi);
        }
        return list;
    }

    /** The newest fix of the enabled providers; throws when there is none or no permission. */
    private static LocationInfo lastLocation() {
        LocationManager manager = (LocationManager) ActivityRegistry.getApp().getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        // Only enabled providers are asked, and among their cached fixes the latest time wins. A
        // fix at time 2000 beats one at 1000 whichever provider gave it.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (last == null) {
            throw new IllegalStateException("no location");
        }
        // Only latitude and longitude are copied; accuracy, altitude and the fix time are dropped.
        LocationInfo info = new LocationInfo();
        info.setLatitude(last.getLatitude());
        info.setLongitude(last.getLongitude());
        return info;
    }
}
