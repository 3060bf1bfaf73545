package androidx.constraintlayout.core.state;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.oblenor.common.entity.VersionCheck;

import java.io.File;

import app.dns.LogConfig;
import app.support.AppInfo;
import io.reactivex.functions.Function;

/**
 * One small object for several call sites, chosen by kind: 1 parses the app version check,
 * 2 is the state factory the main process installs, 7 the default HTTP log config, 8 the image
 * disk cache directory.
 */
public final class b implements Function<Object, Object>, LogConfig, DiskLruCacheFactory.CacheDirectoryGetter {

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
}
