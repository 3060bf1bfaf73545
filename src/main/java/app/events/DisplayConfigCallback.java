/*
 * Observer that writes each entry of a map result into the user cache as a boolean under
 * KEY_PREFIX plus the entry's key; errors are only logged.
 */
package app.events;

import com.oblenor.lib.log.LogUtil;

import java.util.Map;

import app.network.DefaultObserver;
import app.support.CacheHolder;

/**
 * Stores the display switches the server sends for the signed-in user (name to on/off), where
 * SuspensionSwitch and others read them; errors keep the stored values.
 */
public final class DisplayConfigCallback extends DefaultObserver {
    public static final String KEY_PREFIX = "user_display_conf_";

    public DisplayConfigCallback(DeviceInfoUploader uploader) {
    }

    @Override
    public void onNextHook(Object result) {
        Map<?, ?> config = (Map<?, ?>) result;
        LogUtil.d("display config:{}", config);
        for (Map.Entry<?, ?> entry : config.entrySet()) {
            // Only a Boolean true stores true; false, null or any other value stores false. For
            // example, the map {a=true, b=1} gives user_display_conf_a true and
            // user_display_conf_b false, and keys missing from the map keep their stored values.
            CacheHolder.getUserCache().putBoolean(KEY_PREFIX + entry.getKey(), Boolean.TRUE.equals(entry.getValue()), false);
        }
    }

    @Override
    public void onErrorHook(Throwable e) {
        LogUtil.e("display config error:{}", e);
    }
}
