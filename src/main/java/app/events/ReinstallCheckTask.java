/*
 * Runnable queued when a new build is detected; run only logs the previously stored build time
 * next to the current constant.
 */
package app.events;

import com.oblenor.lib.log.LogUtil;

public final class ReinstallCheckTask implements Runnable {
    public final AppEventHandler appHandler;
    public final long buildTime;

    public ReinstallCheckTask(AppEventHandler appHandler, long buildTime) {
        this.appHandler = appHandler;
        this.buildTime = buildTime;
    }

    @Override
    public final void run() {
        LogUtil.d("onApplicationReInstall latest build time:{} cur build time:{}", buildTime, 1684220326165L);
    }
}
