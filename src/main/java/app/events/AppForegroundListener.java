/*
 * Reacts to the app moving between foreground and background. Coming to the foreground refreshes
 * the display config, queues maintenance task 1, runs AppCleaner, rebroadcasts the change, and
 * forces a timestamp adjust if the app was away for more than ten minutes. Going to the background
 * binds the widget service when any widget exists, queues task 2, rebroadcasts, and stores the
 * current time in seconds in the memory cache. The foreground check reads that stored time back
 * later.
 */
package app.events;

import com.oblenor.common.event.AppStatusChangedEvent;
import com.oblenor.common.event.ProfileUpdateEvent;
import com.oblenor.feature.device.view.service.DeviceAppWidgetService;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.AppStatusListener;
import com.oblenor.lib.utils.ServiceStarter;

import app.core.AppCleaner;
import app.pelraro.WidgetIds;
import app.pelraro.WidgetServiceConnection;
import app.support.AppInfo;
import app.support.CacheManager;

public final class AppForegroundListener implements AppStatusListener {

    @Override
    public void onForeground(boolean fromActivityResult) {
        LogUtil.d("onForeground fromActivityResult:{}", fromActivityResult);
        // 程序在前台运行调用详情
        EventBus.get(ProfileUpdateEvent.class).onUpdateDisplayConfig();
        AppInfo.getBackHandler().post(new AppMaintenanceTask(1));
        AppCleaner.getInstance().clean();
        EventBus.get(AppStatusChangedEvent.class).onForeground(fromActivityResult);

        // The stored time is in seconds, so it is compared against the current time divided by
        // 1000. A value that is not positive skips the check. Example: background at 1000s and
        // foreground at 1700s gives 700, which is over 600 and forces the adjust; foreground at
        // 1500s gives 500, which does not.
        long saveTs = (long) CacheManager.getMemoryCache().get(0L, "app_update_time_ts");
        long nowTs = System.currentTimeMillis() / 1000L;
        long intervalTs = nowTs - saveTs;
        LogUtil.d("onForeground fromActivityResult:{} saveTs:{} nowTs:{} intervalTs:{}",
                fromActivityResult, saveTs, nowTs, intervalTs);
        if (saveTs > 0 && intervalTs > 10 * 60) {
            EventBus.getProfileUpdateChannel().onTimestampAdjust(true);
        }
    }

    @Override
    public void onBackground() {
        LogUtil.d("onBackground");
        // 程序在后台运行调用详情
        boolean hasIds = WidgetIds.INSTANCE.getFullWidgetIds().length != 0
                || WidgetIds.INSTANCE.getWhiteWidgetIds().length != 0
                || WidgetIds.INSTANCE.getFamilyWidgetIds().length != 0
                || WidgetIds.INSTANCE.getYellowWidgetIds().length != 0;
        LogUtil.d("DeviceAppWidgetService updateDeviceAppWidget hasIds:{}", hasIds);
        if (hasIds) {
            ServiceStarter.bindService(DeviceAppWidgetService.class, new WidgetServiceConnection());
        }
        AppInfo.getBackHandler().post(new AppMaintenanceTask(2));
        EventBus.get(AppStatusChangedEvent.class).onBackground();
        CacheManager.getMemoryCache().put(-1, "app_update_time_ts", System.currentTimeMillis() / 1000L);
    }
}
