package androidx.constraintlayout.core.state;

import app.device.model2.ChatMessageList;
import app.device.model2.DeviceInfo;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.oblenor.common.entity.SimpleItem;
import com.oblenor.common.entity.VersionCheck;

import java.io.File;
import java.util.concurrent.Callable;

import app.dns.LogConfig;
import app.support.AppInfo;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

/**
 * One small object for several call sites, chosen by kind: 1 parses the app version check,
 * 2 is the state factory the main process installs, 7 the default HTTP log config, 8 the image
 * disk cache directory; 9 and 10 an empty timeline page, 16 the empty answer after the last device
 * is removed, 17 a blank device info (sources for an offline session); 20 the device's empty
 * answer to a registration in review mode.
 */
public final class b implements Function<Object, Object>, LogConfig, DiskLruCacheFactory.CacheDirectoryGetter,
        ObservableOnSubscribe<Object>, Callable<Object> {

    public final int kind;

    public b(int kind) {
        this.kind = kind;
    }

    /** Kind 1: the server's answer to the version check, kept as the entity's source. */
    @Override
    public Object apply(Object value) {
        if (kind != 1) {
            throw new IllegalStateException("no mapping for kind " + kind);
        }
        String json = (String) value;
        VersionCheck check = AppInfo.getGson().fromJson(json, VersionCheck.class);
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
        return new File(AppInfo.getImageCachePath());
    }

    /** Kinds 9, 10, 16, 17: emit the one value of the kind, then complete. */
    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        switch (kind) {
            case 9:
            case 10:
                emitter.onNext(new ChatMessageList());
                break;
            case 16:
                emitter.onNext(new SimpleItem());
                break;
            case 17:
                emitter.onNext(new DeviceInfo());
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
        return "{}";
    }
}
