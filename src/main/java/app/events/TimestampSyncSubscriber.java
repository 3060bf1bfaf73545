/*
 * Observes the server time sync queued by onTimestampAdjust. On success it caches the clock
 * offset, the entity as JSON and the adjusted time as the last adjust time. On error it writes 0
 * as the last adjust time, so the next onTimestampAdjust call syncs again even when not forced.
 */
package app.events;

import app.network.DefaultObserver;
import app.support.AppInfo;
import app.support.CacheHolder;
import app.support.DateUtil;
import com.oblenor.common.entity.TimeSettings;
import com.oblenor.lib.log.LogUtil;

public final class TimestampSyncSubscriber extends DefaultObserver {

    public TimestampSyncSubscriber(DeviceInfoUploader uploader) {
    }

    @Override
    public final void onErrorHook(Throwable e) {
        LogUtil.i("syncTimestamp onError:{}", e);
        CacheHolder.getDefaultCache().putInt(0, "app_last_adjust_time", true);
    }

    @Override
    public final void onNextHook(Object result) {
        TimeSettings entity = (TimeSettings) result;
        LogUtil.i("syncTimestamp onNext:{}", entity);
        // The offset is local seconds minus the entity timestamp. Example: 1,000,100 minus
        // 1,000,000 stores 100.
        CacheHolder.getDefaultCache().putLong(System.currentTimeMillis() / 1000L - entity.getTimestamp(),
                "app_adjust_ts", false);
        CacheHolder.getDefaultCache().putString("app_adjust_data",
                AppInfo.getGson().toJson(entity), false);
        // Once a non-zero value is stored here, onTimestampAdjust(false) stops scheduling new
        // syncs.
        CacheHolder.getDefaultCache().putLong(DateUtil.getAdjustedSeconds(),
                "app_last_adjust_time", true);
    }
}
