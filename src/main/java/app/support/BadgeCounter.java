/*
 * Works out once whether the platform supports app icon badge counters and caches the answer in
 * supportState. When AppInfo.isAgreementApplied() is true it answers false without probing or
 * caching anything. Otherwise the first call probes through nf.b under the lock nf.b.c, with up to
 * three attempts, and stores TRUE or FALSE in nf.b.b. That result is then copied into
 * supportState, so later calls return at once.
 */
package app.support;

import android.app.Application;
import android.util.Log;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;

/**
 * 角标设置
 */
public final class BadgeCounter {

    private BadgeCounter() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 0 means not yet known, 1 means supported and 2 means unsupported; any positive value skips
     * the probe.
     */
    public static int supportState = 0;

    /**
     * 是否支持角标状态
     */
    public static boolean isBadgeSupported() {
        if (AppInfo.isAgreementApplied()) {
            return false;
        }

        if (supportState > 0) {
            return supportState == 1;
        }
        Application application = ActivityRegistry.getApp();
        // Double-checked: the outer test avoids the lock once nf.b.b is set, and the inner test
        // stops a thread that waited on nf.b.c from probing a second time.
        if (nf.b.b == null) {
            synchronized (nf.b.c) {
                if (nf.b.b == null) {
                    String lastErrorMessage = null;
                    //最多尝试3次初始化角标
                    for (int i = 0; i < 3; i++) {
                        try {
                            Log.i("ShortcutBadger", "Checking if platform supports badge counters, attempt "
                                    + String.format("%d/%d.", i + 1, 3));
                            // A false return or an exception records a reason and tries again;
                            // each attempt overwrites lastErrorMessage, so only the last reason is
                            // logged.
                            if (nf.b.a(application)) {
                                nf.b.d.b(application, nf.b.e);
                                nf.b.b = Boolean.TRUE;
                                Log.i("ShortcutBadger", "Badge counter is supported in this platform.");
                                break;
                            }
                            lastErrorMessage = "Failed to initialize the badge counter.";
                        } catch (Exception e) {
                            lastErrorMessage = e.getMessage();
                        }
                    }
                    // Still null after three failed attempts, so FALSE is stored and no later call
                    // retries.
                    if (nf.b.b == null) {
                        Log.w("ShortcutBadger", "Badge counter seems not supported for this platform: " + lastErrorMessage);
                        nf.b.b = Boolean.FALSE;
                    }
                }
            }
        }
        // Unboxing is sound here because the block above leaves nf.b.b as TRUE or FALSE.
        boolean supported = nf.b.b;
        if(supported){
            LogUtil.d("BadgeCounter supported");
            supportState = 1;
        }else{
            LogUtil.d("BadgeCounter unsupported");
            supportState = 2;
        }

        return supportState == 1;
    }
}
