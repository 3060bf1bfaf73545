/*
 * Observes the launcher config request and stores the splash show time and the cat-not-match flag
 * in the default cache; errors are ignored.
 */
package app.events;

import app.network.DefaultObserver;
import app.support.CacheHolder;
import com.oblenor.common.entity.LauncherConfig;
import com.oblenor.lib.log.LogUtil;

public final class SplashShowTimeSubscriber extends DefaultObserver {

    public SplashShowTimeSubscriber(DeviceInfoUploader uploader) {
    }

    @Override
    public final void onNextHook(Object result) {
        LauncherConfig launcherConfig = (LauncherConfig) result;
        //存储 app splash 展现的时间
        if (launcherConfig.getLauncherShowMillTs() != null) {
            CacheHolder.getDefaultCache().putLong(launcherConfig.getLauncherShowMillTs(),
                    "app_splash_show_time", false);
            //存储 猫不匹配 show字段
            CacheHolder.getDefaultCache().putBoolean("u10_cat_match_offline",
                    launcherConfig.getShowCatNotMatch(), false);
        }
        LogUtil.d("SplashShowTimeEntity{}", launcherConfig);
    }

    @Override
    public final void onErrorHook(Throwable e) {
    }
}
