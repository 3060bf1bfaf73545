/*
 * Base for bridge handlers that JavaScript calls into native code. actionReact stores the calling
 * activity weakly, then hands the call to the subclass's readActionReact, which answers through
 * the Promise. Replies are built by createResult or createError as a URI-encoded JSON envelope
 * with a success flag and a data or error object. promiseResolve passes them on, and it resolves
 * the promise even for errors. The loading helpers read the stored activity, so they only act
 * after actionReact has run and while that activity is alive and not finishing.
 */
package com.oblenor.app.react.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.app.BaseReactActivity;
import com.oblenor.common.app.BaseReactFragment;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import app.link.LinkParams;
import calibrate.CalibrationTask;

public abstract class BaseReactJsBridgeApi implements ActivityEventListener {

    /**
     * Set on each actionReact call and read by the loading helpers. It is weak, so the handler
     * does not keep a finished activity from being collected. Each call overwrites it, so the
     * latest caller's activity is the one used.
     */
    protected WeakReference<Activity> weakActivity;

    /**
     * js invoke native method entrance
     *
     * @param activity activity context
     * @param params   js bridge call real content
     * @param promise  js bridge call callback method
     * @throws Exception declared for subclasses
     */
    public final void actionReact(final Activity activity, final LinkParams params, final Promise promise) throws Exception {
        // Must run before readActionReact, because the subclass may call showLoading or
        // hideLoading at once and they read this field.
        weakActivity = new WeakReference<>(activity);
        readActionReact(activity, params, promise);
    }

    public abstract void readActionReact(final Activity activity, final LinkParams params, final Promise promise) throws Exception;

    /**
     * Builds {"success":false,"error":{"code":code,"message":error}} and URI-encodes it, so for
     * example "photo picker cancel" comes out with its spaces as %20. A null message leaves the
     * "message" key out, because org.json's put with a null value removes the key.
     */
    public String createError(int code, String error) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", false);
            JSONObject errorJSON = new JSONObject();
            errorJSON.put("code", code);
            errorJSON.put("message", error);
            json.put("error", errorJSON);
        } catch (JSONException e) {
            // If building fails, the partly built envelope is still encoded and returned.
            LogUtil.e(e);
        }
        LogUtil.json(json);
        LogUtil.d("createResult:{}", json);
        return Uri.encode(json.toString());
    }

    /**
     * data must be JSON object text or empty, and empty becomes {}. With success true it goes
     * under "data", otherwise under "error". For example, createResult(false, "{\"x\":1}") gives
     * {"success":false,"error":{"x":1}}.
     */
    public String createResult(boolean success, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", success);
            // If data is not object text, such as a JSON array or a plain message, this
            // constructor throws. The catch logs it and the reply is just {"success":...} with
            // neither data nor error.
            JSONObject dataJSON = StringUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
            if (success) {
                json.put("data", dataJSON);
            } else {
                json.put("error", dataJSON);
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        LogUtil.json(json);
        LogUtil.d("createResult:{}", json);
        return Uri.encode(json.toString());
    }

    public void promiseResolve(final Promise promise, final String data) {
        LogUtil.d("promise:{} data:{}", promise, data);
        promise.resolve(data);
    }

    /**
     * Resolves with the Throwable object itself instead of rejecting.
     */
    public void promiseResolve(final Promise promise, final Throwable throwable) {
        LogUtil.d("promise:{} throwable:{}", promise, throwable);
        promise.resolve(throwable);
    }

    /**
     * Acts only for a live BaseCompatActivity. A BaseReactActivity gets a CalibrationTask with an
     * empty message posted to its UI thread. Otherwise, a visible current BaseReactFragment is
     * sent onHostStart.
     */
    public void showLoading() {
        if (weakActivity == null) return;
        BaseCompatActivity activity = weakActivity.get() instanceof BaseCompatActivity ?
                (BaseCompatActivity) weakActivity.get() : null;
        if (activity == null || activity.isFinishing()) return;
        if (activity instanceof BaseReactActivity) {
            activity.runOnUiThread(new CalibrationTask(activity, "", false, 0));
        } else if (activity.curFragment instanceof BaseReactFragment && activity.curFragment.isVisible()) {
            ((BaseReactFragment) activity.curFragment).onHostStart();
        }
    }

    public void showLoading(final String message) {
        if (weakActivity == null) return;
        BaseCompatActivity activity = weakActivity.get() instanceof BaseCompatActivity ?
                (BaseCompatActivity) weakActivity.get() : null;
        if (activity == null || activity.isFinishing()) return;
        if (activity instanceof BaseReactActivity) {
            activity.runOnUiThread(new CalibrationTask(activity, message, false, 0));
        } else if (activity.curFragment instanceof BaseReactFragment && activity.curFragment.isVisible()) {
            // the fragment variant does not take the message
            ((BaseReactFragment) activity.curFragment).showLoadingDialog();
        }
    }

    /**
     * Uses the same guards as showLoading, and both branches call onHostStop. RequestCallback
     * pairs each of its showLoading calls with one of these.
     */
    public void hideLoading() {
        if (weakActivity == null) return;
        BaseCompatActivity activity = weakActivity.get() instanceof BaseCompatActivity ?
                (BaseCompatActivity) weakActivity.get() : null;
        if (activity == null || activity.isFinishing()) return;
        if (activity instanceof BaseReactActivity) {
            ((BaseReactActivity) activity).onHostStop();
        } else if (activity.curFragment instanceof BaseReactFragment && activity.curFragment.isVisible()) {
            ((BaseReactFragment) activity.curFragment).onHostStop();
        }
    }

    /**
     * The hooks below only log; subclasses override the ones they need.
     */
    public void onActivityDestroy(final Activity activity) {
        LogUtil.d("onActivityDestroy activity:{}", activity);
    }

    public void onActivityViewCreated(final Activity activity, final View view) {
        LogUtil.d("onActivityViewCreated activity:{} rootView:{}", activity, view);
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        LogUtil.d("onActivityResult activity:{} requestCode:{} resultCode:{} data:{}", activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        LogUtil.d("onNewIntent intent:{}", intent);
    }

    public void onNewIntent(final Activity activity, final Intent intent) {
        LogUtil.d("onNewIntent activity:{} intent:{}", activity, intent);
    }

    public void onWindowFocusChanged(final Activity activity, final boolean hasFocus) {
        LogUtil.d("onWindowFocusChanged activity:{} hasFocus:{}", activity, hasFocus);
    }

}
