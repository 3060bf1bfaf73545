/*
 * Lazy process-wide singleton. The first getInstance builds the WeChat API from the application
 * context and registers the app ID. The volatile field and the second null check inside the lock
 * stop concurrent first calls from building two instances. The volatile callback is shared mutable
 * state, visible across threads once it is set.
 */
package wechat;

import com.oblenor.lib.utils.ActivityRegistry;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.pay.PayCallback;
import config.AppConstants;

/**
 * The WeChat API the app pays through, and the callback of the payment in progress.
 */
public final class PayManager {

    private static volatile PayManager instance;

    public final IWXAPI api;

    /** Told the outcome of the current WeChat payment. */
    public volatile PayCallback callback;

    private PayManager() {
        api = WXAPIFactory.createWXAPI(ActivityRegistry.getApp(), AppConstants.APP_ID, true);
        api.registerApp(AppConstants.APP_ID);
    }

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }
}
