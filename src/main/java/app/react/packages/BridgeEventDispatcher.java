/*
 * Fans Android activity callbacks and WeChatShareEvent share results out to bridge API objects
 * kept in handlers, each behind a WeakReference. Every dispatch walks handlers with an iterator,
 * forwards the event to entries whose referent is still alive and removes entries whose referent
 * has been cleared, so pruning happens lazily on each event. Most callbacks first check that the
 * activity is the one held in mActivity, implements DefaultHardwareBackBtnHandler and, except on
 * destroy, is not finishing; the one-argument onNewIntent checks nothing. apiClasses maps bridge
 * path strings to API classes and is filled once in the constructor.
 */
package app.react.packages;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.oblenor.app.react.api.BaseReactJsBridgeApi;
import com.oblenor.app.react.api.CalendarReactJsBridgeApi;
import com.oblenor.app.react.api.FinishReactJsBridgeApi;
import com.oblenor.app.react.api.ImagePickerReactJsBridgeApi;
import com.oblenor.app.react.api.LoadingReactJsBridgeApi;
import com.oblenor.app.react.api.MixPhotoReactJsBridgeApi;
import com.oblenor.app.react.api.MixShareReactJsBridgeApi;
import com.oblenor.app.react.api.NotificationStatusReactJsBridgeApi;
import com.oblenor.app.react.api.NotifySettingReactJsBridgeApi;
import com.oblenor.app.react.api.PageHideReactJsBridgeApi;
import com.oblenor.app.react.api.PageShowReactJsBridgeApi;
import com.oblenor.app.react.api.PayReactJsBridgeApi;
import com.oblenor.app.react.api.PermissionReactJsBridgeApi;
import com.oblenor.app.react.api.QueryPageAvailableJsBridgeApi;
import com.oblenor.app.react.api.RequestReactJsBridgeApi;
import com.oblenor.app.react.api.RouterReactJsBridgeApi;
import com.oblenor.app.react.api.SavePhotoReactJsBridgeApi;
import com.oblenor.app.react.api.ShareReactJsBridgeApi;
import com.oblenor.common.event.ActivityDestroyEvent;
import com.oblenor.common.event.ActivityEvent;
import com.oblenor.common.event.WeChatShareEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import reactevent.ActivityLifecycleListener;

// Forwards activity and share callbacks to the bridge API instances held in handlers.
public final class BridgeEventDispatcher implements ActivityLifecycleListener, ActivityEventListener,
        ActivityEvent, ActivityDestroyEvent, WeChatShareEvent {

    // Bridge API instances held weakly; cleared entries are pruned while dispatching.
    public final HashMap handlers;
    /**
     * Host activity that every activity-taking callback compares by identity; while it is null or
     * cleared, those callbacks and all three share callbacks dispatch nothing. Holding it weakly
     * keeps the dispatcher from holding the activity in memory after it is destroyed.
     */
    public WeakReference mActivity = null;
    // Bridge path -> API class
    public final HashMap apiClasses = new HashMap();

    /**
     * Values in handlers must be WeakReferences to BaseReactJsBridgeApi objects, or the casts in
     * every dispatch loop throw ClassCastException. A handler callback must not add or remove map
     * entries while a loop runs, since HashMap iterators then throw
     * ConcurrentModificationException; only iter.remove is allowed.
     */
    public BridgeEventDispatcher() {
        this.handlers = new HashMap();

        // Keys are matched as exact strings, so "api/router" and "api/router/query" are separate
        // entries; a repeated key would replace the earlier class. The constructor registers
        // seventeen paths.
        this.apiClasses.put("api/pay/simplepay", PayReactJsBridgeApi.class);
        this.apiClasses.put("api/router", RouterReactJsBridgeApi.class);
        this.apiClasses.put("api/finish", FinishReactJsBridgeApi.class);
        this.apiClasses.put("api/share", ShareReactJsBridgeApi.class);
        this.apiClasses.put("api/mixShare", MixShareReactJsBridgeApi.class);
        this.apiClasses.put("api/mixPhoto", MixPhotoReactJsBridgeApi.class);
        this.apiClasses.put("api/settings/notification", NotifySettingReactJsBridgeApi.class);
        this.apiClasses.put("api/notification/status", NotificationStatusReactJsBridgeApi.class);
        this.apiClasses.put("api/router/query", QueryPageAvailableJsBridgeApi.class);
        this.apiClasses.put("api/permission", PermissionReactJsBridgeApi.class);
        this.apiClasses.put("api/calendar", CalendarReactJsBridgeApi.class);
        this.apiClasses.put("api/savePhoto", SavePhotoReactJsBridgeApi.class);
        this.apiClasses.put("api/request", RequestReactJsBridgeApi.class);
        this.apiClasses.put("api/showLoading", LoadingReactJsBridgeApi.class);
        this.apiClasses.put("action/page/show", PageShowReactJsBridgeApi.class);
        this.apiClasses.put("action/page/hide", PageHideReactJsBridgeApi.class);
        this.apiClasses.put("api/getAlbumPhotos", ImagePickerReactJsBridgeApi.class);
    }

    /**
     * Forwards the destroy to each live handler and then takes subscribing handlers off the event
     * bus; live entries themselves stay in handlers.
     */
    @Override
    public void onActivityDestroy(Activity activity) {
        // The activity must be the tracked host and it must handle back presses. Unlike the other
        // activity callbacks, a destroy that comes while finishing is still dispatched.
        if (activity instanceof DefaultHardwareBackBtnHandler && this.mActivity != null && this.mActivity.get() == activity) {
            LogUtil.d("onActivityDestroy");
            Iterator iter = this.handlers.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                BaseReactJsBridgeApi value = (BaseReactJsBridgeApi) ((WeakReference) entry.getValue()).get();
                LogUtil.d("key:{} value:{}", entry.getKey(), value);
                if (value != null) {
                    value.onActivityDestroy(activity);
                    // Unregistering here stops bus events from reaching a handler whose host is
                    // gone, and it runs after the handler's own onActivityDestroy has been called.
                    if (value instanceof EventBusSubscriber) {
                        EventBus.unregister((EventBusSubscriber) value);
                    }
                } else {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Every live handler receives every result with requestCode unchanged, so each handler has to
     * pick out its own request codes; the dispatcher does no filtering.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult activity:{} requestCode:{} resultCode:{} data:{}", activity, requestCode, resultCode, data);
        // A result for a different activity, or for the tracked one while it is finishing, is
        // logged above and then dropped.
        if (activity instanceof DefaultHardwareBackBtnHandler && this.mActivity != null && this.mActivity.get() == activity && !activity.isFinishing()) {
            LogUtil.d("onActivityResult requestCode:{} resultCode:{} data:{}", requestCode, resultCode, data);
            Iterator iter = this.handlers.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                BaseReactJsBridgeApi value = (BaseReactJsBridgeApi) ((WeakReference) entry.getValue()).get();
                LogUtil.d("key:{} value:{}", entry.getKey(), value);
                if (value != null) {
                    value.onActivityResult(activity, requestCode, resultCode, data);
                } else {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Passes the host's root view to every live handler once the host's view exists, under the
     * same host guard as onActivityResult.
     */
    @Override
    public void onActivityViewCreated(Activity activity, View rootView) {
        LogUtil.d("onActivityViewCreated activity:{} rootView:{}", activity, rootView);
        if (activity instanceof DefaultHardwareBackBtnHandler && this.mActivity != null && this.mActivity.get() == activity && !activity.isFinishing()) {
            LogUtil.d("onActivityViewCreated rootView:{}", rootView);
            Iterator iter = this.handlers.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                BaseReactJsBridgeApi value = (BaseReactJsBridgeApi) ((WeakReference) entry.getValue()).get();
                LogUtil.d("key:{} value:{}", entry.getKey(), value);
                if (value != null) {
                    value.onActivityViewCreated(activity, rootView);
                } else {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Has no host or finishing check, so it dispatches even while mActivity is null; cleared
     * entries are still pruned.
     */
    @Override
    public void onNewIntent(Intent data) {
        LogUtil.d("onNewIntent intent:{}", data);
        Iterator iter = this.handlers.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            BaseReactJsBridgeApi value = (BaseReactJsBridgeApi) ((WeakReference) entry.getValue()).get();
            LogUtil.d("key:{} value:{}", entry.getKey(), value);
            if (value != null) {
                value.onNewIntent(data);
            } else {
                iter.remove();
            }
        }
    }

    /**
     * These share callbacks need only a tracked, non-finishing activity; unlike the activity
     * callbacks they do not require DefaultHardwareBackBtnHandler, since no activity is passed in.
     */
    @Override
    public void onShareCancel() {
        if (this.mActivity != null && this.mActivity.get() != null && !((Activity) this.mActivity.get()).isFinishing()) {
            LogUtil.d("onShareCancel");
            Iterator iter = this.handlers.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                BaseReactJsBridgeApi value = (BaseReactJsBridgeApi) ((WeakReference) entry.getValue()).get();
                LogUtil.d("key:{} value:{}", entry.getKey(), value);
                // Share-capable handlers get the result; live handlers of other types are skipped
                // and only cleared references are removed.
                if (value instanceof WeChatShareEvent) {
                    ((WeChatShareEvent) value).onShareCancel();
                } else if (value == null) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * The error string is handed unchanged, including null, to each share-capable handler.
     */
    @Override
    public void onShareError(String error) {
        if (this.mActivity != null && this.mActivity.get() != null && !((Activity) this.mActivity.get()).isFinishing()) {
            LogUtil.d("onShareError:{}", error);
            Iterator iter = this.handlers.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                BaseReactJsBridgeApi value = (BaseReactJsBridgeApi) ((WeakReference) entry.getValue()).get();
                LogUtil.d("key:{} value:{}", entry.getKey(), value);
                // The same pruning as in onShareCancel: only cleared references are removed.
                if (value instanceof WeChatShareEvent) {
                    ((WeChatShareEvent) value).onShareError(error);
                } else if (value == null) {
                    iter.remove();
                }
            }
        }
    }

    @Override
    public void onShareSuccess() {
        if (this.mActivity != null && this.mActivity.get() != null && !((Activity) this.mActivity.get()).isFinishing()) {
            LogUtil.d("onShareSuccess");
            Iterator iter = this.handlers.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                BaseReactJsBridgeApi value = (BaseReactJsBridgeApi) ((WeakReference) entry.getValue()).get();
                LogUtil.d("key:{} value:{}", entry.getKey(), value);
                if (value instanceof WeChatShareEvent) {
                    ((WeChatShareEvent) value).onShareSuccess();
                } else if (value == null) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Each live handler gets the focus flag as given, both when focus is gained and when it is
     * lost.
     */
    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        LogUtil.d("onWindowFocusChanged activity:{} hasFocus:{}", activity, hasFocus);
        if (activity instanceof DefaultHardwareBackBtnHandler && this.mActivity != null && this.mActivity.get() == activity && !activity.isFinishing()) {
            LogUtil.d("onWindowFocusChanged hasFocus:{}", hasFocus);
            Iterator iter = this.handlers.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                BaseReactJsBridgeApi value = (BaseReactJsBridgeApi) ((WeakReference) entry.getValue()).get();
                LogUtil.d("key:{} value:{}", entry.getKey(), value);
                if (value != null) {
                    value.onWindowFocusChanged(activity, hasFocus);
                } else {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Unlike the one-argument overload, this one applies the full host guard before handlers
     * receive the two-argument onNewIntent.
     */
    @Override
    public void onNewIntent(Activity activity, Intent data) {
        LogUtil.d("onNewIntent activity:{} intent:{}", activity, data);
        if (activity instanceof DefaultHardwareBackBtnHandler && this.mActivity != null && this.mActivity.get() == activity && !activity.isFinishing()) {
            LogUtil.d("onNewIntent intent:{}", data);
            Iterator iter = this.handlers.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                BaseReactJsBridgeApi value = (BaseReactJsBridgeApi) ((WeakReference) entry.getValue()).get();
                LogUtil.d("key:{} value:{}", entry.getKey(), value);
                if (value != null) {
                    value.onNewIntent(activity, data);
                } else {
                    iter.remove();
                }
            }
        }
    }
}
