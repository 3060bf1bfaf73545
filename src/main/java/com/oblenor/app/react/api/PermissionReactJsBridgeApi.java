/*
 * Answers permission questions from JS for the calendar, location, camera, photo and storage
 * groups. With action "check" it resolves at once with a hasPermission flag. With action "request"
 * it starts the system prompt through BaseCompatActivity helpers or ActivityCompat, and the answer
 * arrives later through the PermissionsEvent callbacks. Those callbacks map allowed, denied and
 * never-ask to allow codes 1, 2 and 3 and resolve the promise saved by the latest call. Only one
 * promise is kept, so a new call replaces the previous one before it is answered.
 */
package com.oblenor.app.react.api;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.facebook.react.bridge.Promise;
import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.event.PermissionsEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import app.link.LinkParams;
import calibrate.ActivityPermissions;
import permission.PermissionChecker;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionReactJsBridgeApi extends BaseReactJsBridgeApi implements PermissionsEvent {

    /**
     * Overwritten by every call that gets past the early returns. It is read only inside
     * readActionReact; the callbacks ignore it.
     */
    private String permission = "";

    /**
     * The answer comes later through PermissionsEvent; the pending promise is also held strongly
     * so it survives until answered.
     */
    protected WeakReference<Promise> weakPromise;
    /**
     * Never cleared, so after resolution the promise stays referenced until the next call replaces
     * it.
     */
    private Promise pendingPromise;

    /**
     * Resolves a success result whose data is JSON such as {"allow":2} for a denial. The activity
     * and permissions are only logged, so any PermissionsEvent delivered to this instance answers
     * the stored promise, whatever permission it is about. Before any call has stored a promise,
     * weakPromise is null and nothing is resolved.
     */
    private void realCallback(@NonNull Activity activity, @NonNull String[] permissions, int allow) {
        LogUtil.d("realCallback activity:{} permissions:{} success:{}", activity, permissions, allow);
        LogUtil.d("realCallback null != weakPromise:{}", null != weakPromise);

        if (null != weakPromise) {
            Promise promise = weakPromise.get();
            LogUtil.d("realCallback null != promise:{} ", null != promise);
            if (null != promise) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("allow", allow);
                } catch (JSONException e) {
                    LogUtil.e(e);
                }
                promiseResolve(promise, createResult(true, jsonObject.toString()));
            }
        }
    }

    @Override
    public void onPermissionAllow(@NonNull Activity activity, @NonNull String[] permissions) {
        LogUtil.d("onPermissionAllow activity:{} permissions:{}", activity, permissions);
        //允许
        realCallback(activity, permissions, 1);
    }

    @Override
    public void onPermissionDenied(@NonNull Activity activity, @NonNull String[] permissions) {
        LogUtil.d("onPermissionDenied activity:{} permissions:{}", activity, permissions);
        //拒绝
        realCallback(activity, permissions, 2);
    }

    @Override
    public void onPermissionDeniedAndNeverAsk(@NonNull Activity activity, @NonNull String[] permissions) {
        LogUtil.d("onPermissionDeniedAndNeverAsk activity:{} permissions:{} 传递 allow{}", activity, permissions, 3);
        //不再询问
        realCallback(activity, permissions, 3);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        LogUtil.d("onWindowFocusChanged activity:{} hasFocus:{}", activity, hasFocus);
    }


    @Override
    public void readActionReact(Activity activity, LinkParams linkParams, final Promise promise) throws Exception {
        String params = linkParams.getParams();
        LogUtil.d("activity:{} entity:{} params:{}", activity, linkParams, params);
        // Both early returns happen before the promise is stored, so these calls get no answer at
        // all.
        if (StringUtils.isEmpty(params)) {
            return;
        }
        if (!(activity instanceof BaseCompatActivity)) {
            return;
        }
        // The promise must be stored before the switch, because the calendar request can raise its
        // allow event synchronously below.
        pendingPromise = promise;
        weakPromise = new WeakReference<>(promise);
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Missing keys become "", so an absent permission takes the default branch, and an
            // absent action matches neither branch and resolves nothing.
            permission = jsonObject.optString("permission", "");
            String action = jsonObject.optString("action", "");
            JSONObject resultJson = new JSONObject();
            if ("check".equals(action)) {
                boolean hasPermission = false;
                switch (permission) {
                    case "calendar":
                        // Runtime permissions start at API 23, so older devices count as granted;
                        // otherwise both calendar permissions must already be held.
                        hasPermission = Build.VERSION.SDK_INT < 23
                                || PermissionChecker.hasPermissions((BaseCompatActivity) activity,
                                "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
                        break;
                    case "location":
                        hasPermission = ((BaseCompatActivity) activity).hasLocationPermission();
                        break;
                    case "camera":
                        hasPermission = ((BaseCompatActivity) activity).hasCameraPermission();
                        break;
                    case "photo":
                        // From API 29, photo access is reported as granted without a check; below
                        // that, it follows the storage permission.
                        if (Build.VERSION.SDK_INT < 29) {
                            hasPermission = ((BaseCompatActivity) activity).hasStoragePermission();
                        } else {
                            hasPermission = true;
                        }
                        resultJson.put("hasPermission", hasPermission);
                        break;
                    case "storage":
                        hasPermission = ((BaseCompatActivity) activity).hasStoragePermission();
                        break;
                    default:
                        promiseResolve(promise, createError(0, "permission:" + permission + " no found"));
                        break;
                }
                resultJson.put("hasPermission", hasPermission);
                promiseResolve(promise, createResult(true, resultJson.toString()));
            } else if ("request".equals(action)) {
                switch (permission) {
                    case "calendar": {
                        BaseCompatActivity compatActivity = (BaseCompatActivity) activity;
                        String[] calendarPermissions = ActivityPermissions.calendarPermissions;
                        // When both calendar permissions are already held, no dialog is shown and
                        // the allow event is raised directly through EventBus.
                        if (PermissionChecker.hasPermissions(compatActivity, calendarPermissions)) {
                            LogUtil.i("获取 READ_CALENDAR WRITE_CALENDAR 权限 成功");
                            EventBus.get(PermissionsEvent.class)
                                    .onPermissionAllow(compatActivity,
                                            new String[]{"android.permission.READ_CALENDAR",
                                                    "android.permission.WRITE_CALENDAR"});
                        } else {
                            // Request code 1 is passed to the system request; this method then
                            // returns without resolving and waits for a callback.
                            ActivityCompat.requestPermissions(compatActivity, calendarPermissions, 1);
                        }
                        break;
                    }
                    case "location":
                        ((BaseCompatActivity) activity).requestLocationPermission();
                        break;
                    case "camera":
                        ((BaseCompatActivity) activity).requestCameraPermission(false);
                        break;
                    case "photo":
                        if (Build.VERSION.SDK_INT < 29) {
                            ((BaseCompatActivity) activity).requestStoragePermission(false);
                        } else {
                            // Matches the check branch: on API 29 and above, photo resolves right
                            // away with allow 1.
                            JSONObject jsonObjectX = new JSONObject();
                            jsonObjectX.put("allow", 1);
                            promiseResolve(promise, createResult(true, jsonObjectX.toString()));
                        }
                        break;
                    case "storage":
                        ((BaseCompatActivity) activity).requestStoragePermission(false);
                        break;
                    default:
                        promiseResolve(promise, createError(0, "permission:" + permission + " no found"));
                        break;
                }
            }

        } catch (Exception e) {
            // Any parse or JSON error resolves an error result with code 0 and the exception
            // message.
            LogUtil.e(e);
            promiseResolve(promise, createError(0, e.getMessage()));
        }

    }
}
