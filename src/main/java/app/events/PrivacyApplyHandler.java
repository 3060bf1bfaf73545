/*
 * On privacy agreement, drops the stored uuid, sets the agreement flag, clears the cached device
 * info and id, then unregisters itself so it runs once per registration.
 */
package app.events;

import com.oblenor.common.event.UpdatePrivacyEvent;
import com.oblenor.lib.eventbus.EventBus;

import app.support.AppInfo;
import app.support.CacheHolder;

public final class PrivacyApplyHandler implements UpdatePrivacyEvent {
    @Override
    public void onPrivacyApply() {
        CacheHolder.getDefaultCache().remove("app_uuid", false);
        CacheHolder.getDefaultCache().putBoolean("key_agreement_apply", true, true);
        AppInfo.deviceInfo = null;
        AppInfo.deviceId = "";
        EventBus.unregister(PrivacyApplyHandler.this);
    }
}
