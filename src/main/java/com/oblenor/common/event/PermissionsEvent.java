/*
 * Subscriber contract, marked @Event, for permission results, each reporting the Activity and the
 * permissions array: granted, denied, or denied with never-ask; both parameters are annotated
 * @NonNull.
 */
package com.oblenor.common.event;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.oblenor.lib.eventbus.annotation.Event;
import com.oblenor.lib.eventbus.EventBusSubscriber;

@Event
public interface PermissionsEvent extends EventBusSubscriber {
    void onPermissionAllow(@NonNull Activity activity, @NonNull String[] permissions);
    void onPermissionDenied(@NonNull Activity activity, @NonNull String[] permissions);
    void onPermissionDeniedAndNeverAsk(@NonNull Activity activity, @NonNull String[] permissions);
}
