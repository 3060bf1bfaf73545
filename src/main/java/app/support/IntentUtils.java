package app.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.oblenor.lib.utils.ActivityRegistry;

public final class IntentUtils {

    /**
     * 查询是否有可以响应Activity.
     * @param intent 待检测的Intent. 不能为空.
     * @return true if there is Activity to handle the intent.
     */
    public static boolean canResolve(Intent intent) {
        Context context = ActivityRegistry.getApp();
        PackageManager packageManager = context.getPackageManager();
        // A missing PackageManager is treated as "nothing can resolve the intent".
        return packageManager != null && packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    private IntentUtils() {
    }
}
