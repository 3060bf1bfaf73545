/*
 * Activity base that logs nearly every lifecycle, navigation and content call with the runtime
 * class name, many as final overrides that subclasses cannot replace. It counts window focus
 * changes in windowShowedCount, calls onWindowFirstShow on the first focus gain, and carries that
 * count through saved instance state. On API 26 it reads whether the window style is translucent
 * or floating through hidden framework APIs. For such activities it clears the manifest
 * orientation before creation and ignores later orientation requests. It also remembers the last
 * content view and flags the shared activity state when a result comes back.
 */
package com.oblenor.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.AppContextUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends AppCompatActivity {
    /**
     * The last view passed to setContentView, including views inflated from a layout id. Null
     * until one is set.
     */
    public View contentView;
    /**
     * Computed once per instance from the runtime class, so subclasses log under their own name.
     */
    public final String className = getClass().getSimpleName();
    /**
     * Counts every focus change, gains and losses alike, not just shows. Restored from saved state
     * under key_window_showed.
     */
    public int windowShowedCount = 0;

    // Reads the window style through hidden framework APIs.
    public final boolean isTranslucent() {
        boolean translucent = false;
        try {
            // Fetches the Window attribute array by reflection on the internal styleable class and
            // resolves it against this activity's theme.
            TypedArray windowStyle = obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
            Method declaredMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            declaredMethod.setAccessible(true);
            // isTranslucentOrFloating is static, hence the null receiver. Any reflection failure
            // is logged and leaves the result false, and the accessibility reset below is then
            // skipped.
            translucent = ((Boolean) declaredMethod.invoke(null, windowStyle)).booleanValue();
            declaredMethod.setAccessible(false);
        } catch (Exception e) {
            LogUtil.e("{}", e);
        }
        return translucent;
    }

    /**
     * Hook called from onWindowFocusChanged; the base version only logs.
     */
    public void onWindowFirstShow() {
        LogUtil.v("{}:onWindowFirstShow", this.className);
    }

    public final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.addContentView(view, layoutParams);
        LogUtil.v("{}:addContentView", this.className);
    }

    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        LogUtil.v("{}:attachBaseContext", this.className);
    }

    public void finish() {
        super.finish();
        LogUtil.v("{}:finish", this.className);
    }

    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
        LogUtil.v("{}:finishActivity requestCode:{}", this.className, requestCode);
    }

    public final void finishAffinity() {
        super.finishAffinity();
        LogUtil.v("{}:finishAffinity", this.className);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.v("{}:onActivityResult requestCode:{} resultCode:{} data:{}", this.className, requestCode, resultCode, data);
        // Sets a process-wide flag in AppContextUtil's activity state on every result, and nothing
        // in this class resets it.
        AppContextUtil.activityState.resultReturned = true;
    }

    public final void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
        LogUtil.v("{}:onApplyThemeResource", this.className);
    }

    public final void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        LogUtil.v("{}:onAttachFragment", this.className);
    }

    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.v("{}:onAttachedToWindow", this.className);
    }

    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.v("{}:onBackPressed", this.className);
    }

    public void onCreate(Bundle savedInstanceState) {
        // On Android 8.0, clear the fixed orientation of translucent activities.
        if (Build.VERSION.SDK_INT == 26 && isTranslucent()) {
            boolean fixed = false;
            try {
                Field declaredField = Activity.class.getDeclaredField("mActivityInfo");
                declaredField.setAccessible(true);
                ActivityInfo activityInfo = (ActivityInfo) declaredField.get(this);
                if (activityInfo != null) {
                    // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, which drops the fixed
                    // orientation taken from the manifest.
                    activityInfo.screenOrientation = -1;
                }
                declaredField.setAccessible(false);
                // Marks that reflection succeeded, even when the activity info was null and
                // nothing changed.
                fixed = true;
            } catch (Exception e) {
                LogUtil.e("{}", e);
            }
            LogUtil.i("onCreate fixOrientation when Oreo, result = {}", Boolean.valueOf(fixed));
        }
        super.onCreate(savedInstanceState);
        LogUtil.v("{}:onCreate#1", this.className);
    }

    public void onCreate(Bundle bundle, PersistableBundle persistableBundle) {
        super.onCreate(bundle, persistableBundle);
        LogUtil.v("{}:onCreate#2", this.className);
    }

    public final View onCreateView(String name, Context context, AttributeSet attributeSet) {
        LogUtil.v("{}:onCreateView name:{}", this.className, name);
        return super.onCreateView(name, context, attributeSet);
    }

    public final View onCreateView(View view, String name, Context context, AttributeSet attributeSet) {
        // Unlike the overload above, this one logs after creation so the created view appears in
        // the log.
        View createdView = super.onCreateView(view, name, context, attributeSet);
        LogUtil.v("{}:onCreateView parent:{} name:{} view:{}", this.className, view, name, createdView);
        return createdView;
    }

    public void onDestroy() {
        super.onDestroy();
        LogUtil.v("{}:onDestroy", this.className);
    }

    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.v("{}:onDetachedFromWindow", this.className);
    }

    public final void onLowMemory() {
        super.onLowMemory();
        LogUtil.v("{}:onLowMemory", this.className);
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        LogUtil.v("{}:onAttachFragment isInMultiWindowMode:{}", this.className, Boolean.valueOf(isInMultiWindowMode));
    }

    public final boolean onNavigateUp() {
        LogUtil.v("{}:onNavigateUp", this.className);
        return super.onNavigateUp();
    }

    public final boolean onNavigateUpFromChild(Activity activity) {
        LogUtil.v("{}:onNavigateUpFromChild", this.className);
        return super.onNavigateUpFromChild(activity);
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.v("{}:onNewIntent intent:{}", this.className, intent);
    }

    public void onPause() {
        super.onPause();
        LogUtil.v("{}:onPause", this.className);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.v("{}:onRequestPermissionsResult requestCode:{} permissions:{} grantResults:{}", this.className, requestCode, permissions, grantResults);
    }

    public void onRestart() {
        super.onRestart();
        LogUtil.v("{}:onRestart", this.className);
    }

    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key gives 0, which lets onWindowFirstShow fire again in the recreated activity
        // on its first focus gain.
        this.windowShowedCount = savedInstanceState.getInt("key_window_showed", 0);
        LogUtil.v("{}:onRestoreInstanceState savedInstanceState:{}", this.className, savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        LogUtil.v("{}:onResume", this.className);
    }

    public final void onResumeFragments() {
        super.onResumeFragments();
        LogUtil.v("{}:onResumeFragments", this.className);
    }


    public final void onSaveInstanceState(Bundle outState) {
        // This overload does not write windowShowedCount; only the two-argument one below does. A
        // restore after a save through this path therefore reads the default 0.
        super.onSaveInstanceState(outState);
        LogUtil.d("{}:onSaveInstanceState outState = {}", this.className, outState);
    }

    public final void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Written after super so the count sits in the same bundle that onRestoreInstanceState
        // reads.
        outState.putInt("key_window_showed", this.windowShowedCount);
        LogUtil.d("{}:onSaveInstanceState#2 outState = {} outPersistentState = {}", this.className, outState, outPersistentState);
    }

    public void onStart() {
        super.onStart();
        LogUtil.v("{}:onStart", this.className);
    }

    public void onStop() {
        super.onStop();
        LogUtil.v("{}:onStop", this.className);
    }

    public final void onVisibleBehindCanceled() {
        super.onVisibleBehindCanceled();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.v("{}:onWindowFocusChanged hasFocus:{}", this.className, Boolean.valueOf(hasFocus));
        // Fires only when the very first focus change of the instance is a gain. A loss then a
        // gain moves the count from 0 to 1 to 2 with no call.
        if (this.windowShowedCount == 0 && hasFocus) {
            onWindowFirstShow();
        }
        // Incremented on every call, after the check.
        this.windowShowedCount++;
    }

    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
        LogUtil.v("{}:overridePendingTransition enterAnim:{} exitAnim:{}", this.className, enterAnim, exitAnim);
    }

    public final void overridePendingTransition(int enterAnim, int exitAnim, int backgroundColor) {
        super.overridePendingTransition(enterAnim, exitAnim, backgroundColor);
        LogUtil.v("{}:overridePendingTransition enterAnim:{} exitAnim:{} backgroundColor:{}", this.className, enterAnim, exitAnim, backgroundColor);
    }

    public void setContentView(int layoutResID) {
        // Inflated with a null root, so the root element's layout parameters are not applied. The
        // call goes through setContentView(View), so contentView is recorded, and that overload
        // logs before this one.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
        LogUtil.v("{}:setContentView layoutResID:{}", this.className, layoutResID);
    }

    public void setContentView(View view) {
        this.contentView = view;
        super.setContentView(view);
        LogUtil.v("{}:setContentView view:{}", this.className, view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        this.contentView = view;
        super.setContentView(view, layoutParams);
        LogUtil.v("{}:setContentView view:{} params:{}", this.className, view, layoutParams);
    }

    public final void setRequestedOrientation(int requestedOrientation) {
        // Same API 26 translucent check as in onCreate. The request is logged and dropped instead
        // of reaching the framework.
        if (Build.VERSION.SDK_INT == 26 && isTranslucent()) {
            LogUtil.i("avoid calling setRequestedOrientation when Oreo");
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    public final void startActivity(Intent intent) {
        super.startActivity(intent);
        LogUtil.v("{}:startActivity intent:{}", this.className, intent);
    }

    public final void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        LogUtil.v("{}:startActivity intent:{} options:{}", this.className, intent, options);
    }

    public final void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        LogUtil.v("{}:startActivityForResult intent:{} requestCode:{}", this.className, intent, requestCode);
    }

    public final void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        LogUtil.v("{}:startActivityForResult intent:{} requestCode:{} options:{}", this.className, intent, requestCode, options);
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        LogUtil.v("{}:onAttachFragment isInMultiWindowMode:{} newConfig:{}", this.className, Boolean.valueOf(isInMultiWindowMode), newConfig);
    }
}
