/*
 * Serves as an abstract base activity that wraps each screen's content view, lifecycle callbacks,
 * back navigation and runtime permission results. Every setContentView variant sends the view
 * through createCompatRootView, which pads the root or toolbar under a transparent status bar,
 * wires the toolbar title and back button, then reports the view through ActivityEvent on the
 * EventBus. A back key press goes first to the visible fragment, then to onBackNavigationClick and
 * goBack, which may open the home screen before finishing with the transition held in animType.
 * Permission requests use request codes 0 to 4, which onRequestPermissionsResult maps back to
 * granted, denied or never-ask handlers whose default versions post a PermissionsEvent.
 */
package com.oblenor.common.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import calibrate.CalibrationTask;
import calibrate.ItemClickListener;
import calibrate.ActivityPermissions;
import calibrate.ActivityBackClickListener;
import calibrate.ActivityCameraPermission;
import calibrate.ActivityStoragePermission;

import com.oblenor.common.base.BaseActivity;
import com.oblenor.common.event.ActivityEvent;
import com.oblenor.common.event.PermissionsEvent;
import com.oblenor.common.router.AnimalStation;
import com.oblenor.common.router.BaseStation;
import com.oblenor.common.router.home.HomeStation;
import com.oblenor.feature.feedback.view.activity.FeedbackActivity;
import com.oblenor.feature.launcher.view.activity.SplashActivity;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.ui.widget.TopBarLayout;
import com.oblenor.lib.ui.widget.dialog.LoadingDialog;
import com.oblenor.lib.utils.KeyboardUtil;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.lib.utils.ResourceUtil;
import com.oblenor.lib.utils.StatusBarUtil;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.lib.utils.ObjectUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.melvilia.R;

import java.util.LinkedList;

import app.support.AppInfo;
import app.support.BluetoothPermissionManager;
import app.support.ImageCapture;
import app.support.CropHelper;
import app.support.MediaPicker;
import app.support.StatusBarHelper;

import app.routes.HomeRoutes;

import app.dialog.ConfirmDialog2;
import app.dialog.PermissionListener2;
import app.dialog.PermissionDialog;

import permissions.dispatcher.RuntimePermissions;

import permission.PermissionChecker;

import state.AppState;

import app.style.ActivityStyler;

import viewutil.ViewHelper;

/**
 * 目的：兼容 Activity
 */
@Keep
@RuntimePermissions
public abstract class BaseCompatActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, FragmentManager.OnBackStackChangedListener {

    /**
     * Final and true, so requestAlbumPermission always takes the rationale-dialog path when
     * storage permission is missing.
     */
    public final boolean permissionRationaleEnabled = true;
    /**
     * When non-null, this fragment gets the first chance at the back key in onKeyDown and receives
     * every intent passed to onNewIntent.
     */
    public BaseCompatFragment curFragment = null;

    public static final int ANIM_NONE = 0;
    /**
     * Transition id read from the launching intent's BaseStation in onCreate; finish and
     * finishActivity apply it only when it is not ANIM_NONE (0).
     */
    public int animType;

    /**
     * If still showing, it is dismissed in onDestroy before the superclass tears the window down.
     */
    public LoadingDialog loadingDialog = null;
    /**
     * Created lazily by getLoadingHelper and kept for the activity's lifetime.
     */
    public ConfirmDialog2 loadingHelper = null;
    /**
     * Final and true, so a back key that the current fragment does not consume always goes to
     * onBackNavigationClick.
     */
    public final boolean backEnabled = true;

    public BaseCompatActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The intent is parsed into a fresh BaseStation only to read backAnimal, the transition to
        // use when this screen closes.
        BaseStation station = new BaseStation();
        station.parseIntent(intent);
        animType = station.backAnimal;
        // The status bar is made transparent only for screens that also get the status-bar padding
        // in createCompatRootView; otherwise content would sit under the status bar unpadded.
        if (needsCompatRoot()) {
            StatusBarUtil.setTransparent(this);
        }
        if (shouldApplyStatusBar()) {
            ActivityStyler.apply(this);
        }
        // Every subclass is locked to portrait here; a subclass wanting another orientation must
        // set it after calling super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setNavigationBarColor(ResourceUtil.getColor(R.color.colorBlack));
        // Paired with the removal in onDestroy so the fragment manager does not keep this activity
        // as a listener after it is destroyed.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    /**
     * Hook for subclasses; by default only SplashActivity skips ActivityStyler.
     */
    public boolean shouldApplyStatusBar() {
        return !(this instanceof SplashActivity);
    }

    /**
     * Final so every layout-id screen goes through the same root processing; inflating with a null
     * parent means the root's own layout_ attributes are not turned into layout params.
     */
    @Override
    public final void setContentView(int layoutResID) {
        LogUtil.d("setContentView layoutResID:{}", layoutResID);
        LogUtil.d("createCompatRootView childResId:{}", layoutResID);
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        // The toolbar and padding work must run before super.setContentView so the view is already
        // adjusted when it is attached to the window.
        createCompatRootView(view, null);
        super.setContentView(view);
    }

    /**
     * Each setContentView variant calls this before attaching the view; the params argument only
     * appears in the log.
     */
    public final void createCompatRootView(
            final View child,
            final ViewGroup.LayoutParams params) {
        LogUtil.d("createCompatRootView child:{} params:{}", child, params);
        View view = child;
        // When needsCompatRoot is false the view is left untouched and only the ActivityEvent at
        // the end is posted.
        if (needsCompatRoot()) {
            // The tl_topbar id is tried first and the generic toolbar id only as a fallback, so a
            // layout holding both is handled through tl_topbar.
            View toolbar = child.findViewById(R.id.tl_topbar);
            if (toolbar == null) {
                toolbar = child.findViewById(R.id.toolbar);
            }
            if (toolbar == null) { //沒有 Toolbar
                View rootViewById = child.findViewById(R.id.id_root);
                if (rootViewById != null) {
                    // topPadding is -1 until first set, so the original top padding is captured
                    // once per activity; a view already tagged id_view_trans was padded by an
                    // earlier pass, so its current padding is not taken as the original and 0 is
                    // used instead.
                    if (topPadding == -1) {
                        boolean trans = ObjectUtil.equals(rootViewById.getTag(R.id.id_view_trans), true);
                        if (!trans) {
                            topPadding = rootViewById.getPaddingTop();
                        } else {
                            topPadding = 0;
                        }
                    }
                    // isInMultiWindowMode exists only from API 24, and the version check
                    // short-circuits before it is called on older systems.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
                        // In multi-window mode the root keeps its original top padding; otherwise
                        // its top padding is replaced by the status bar height, not added to it.
                        rootViewById.setPadding(rootViewById.getPaddingLeft(), topPadding, rootViewById.getPaddingRight(), rootViewById.getPaddingBottom());
                    } else {
                        rootViewById.setPadding(rootViewById.getPaddingLeft(), StatusBarHelper.getStatusBarHeight(), rootViewById.getPaddingRight(), rootViewById.getPaddingBottom());
                    }
                    // Tags the root as padded so a later pass over the same view reads topPadding
                    // as 0 instead of the already enlarged value.
                    rootViewById.setTag(R.id.id_view_trans, Boolean.TRUE);
                    LogUtil.d("setPadding rootView");
                }
            } else { //有 Toolbar
                // A real Toolbar becomes the support action bar so the title and home-as-up
                // settings below apply to it.
                if (toolbar instanceof Toolbar) {
                    LogUtil.d("use Toolbar");
                    Toolbar toolbarImpl = (Toolbar) toolbar;
                    this.setSupportActionBar(toolbarImpl);
                    final ActionBar supportActionBar = getSupportActionBar();
                    if (supportActionBar != null) {
                        // A title from getTitleText goes to a centred toolbar_title view in bold
                        // when the layout has one, hiding the built-in title; with no such view
                        // the action bar shows it; an empty title hides the built-in title.
                        if (!StringUtils.isEmpty(getTitleText())) {
                            TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
                            if (toolbarTitle == null) { //沒有中间的 Title
                                supportActionBar.setDisplayShowTitleEnabled(true);
                                supportActionBar.setTitle(getTitleText());
                            } else { //使用中间的 title 控件
                                toolbarTitle.setTypeface(Typeface.DEFAULT_BOLD);
                                toolbarTitle.setText(getTitleText());
                                supportActionBar.setDisplayShowTitleEnabled(false);
                            }
                        } else {
                            supportActionBar.setDisplayShowTitleEnabled(false);
                        }
                        LogUtil.d("set ActionBar");
                        // The up indicator and navigation click are set only when
                        // getSupportActionBar returned non-null, and the click goes to
                        // ActivityBackClickListener.
                        supportActionBar.setHomeAsUpIndicator(R.drawable.toolbar_back_black);
                        supportActionBar.setDisplayHomeAsUpEnabled(true);
                        toolbarImpl.setNavigationOnClickListener(new ActivityBackClickListener(this));
                    }
                } else if (toolbar instanceof TopBarLayout) {
                    // The TopBarLayout is styled, given navClickListener and a white background
                    // only while untagged, so repeated passes over the same view do not redo it.
                    boolean trans = ObjectUtil.equals(toolbar.getTag(R.id.id_view_trans), true);
                    if (!trans) {
                        final TopBarLayout topbar = (TopBarLayout) toolbar;
                        topbar.b(getTitleText()).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        topbar.a().setOnClickListener(navClickListener);
                        toolbar.setBackgroundResource(R.color.colorWhite);
                    }
                }
                LogUtil.d("setPadding Toolbar");
                // Same one-time capture as for the root view: the first pass records the toolbar's
                // own top padding, and a tagged toolbar counts as 0.
                if (topPadding == -1) {
                    boolean trans = ObjectUtil.equals(toolbar.getTag(R.id.id_view_trans), true);
                    if (!trans) {
                        topPadding = toolbar.getPaddingTop();
                    } else {
                        topPadding = 0;
                    }
                }
                // Unlike the root branch, the status bar height is added to the original padding;
                // for example an original 8 px with a 24 px status bar gives 32 px, and in
                // multi-window mode it stays 8 px.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
                    toolbar.setPadding(toolbar.getPaddingLeft(), topPadding, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
                } else {
                    toolbar.setPadding(toolbar.getPaddingLeft(), topPadding + StatusBarUtil.getStatusBarHeight(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
                }
                toolbar.setTag(R.id.id_view_trans, Boolean.TRUE);
            }
        }

        // Posted for every screen, whether or not the root was adjusted above.
        ActivityEvent activityEvent = EventBus.get(ActivityEvent.class);
        activityEvent.onActivityViewCreated(this, view);
    }

    /**
     * Returns false only for FeedbackActivity, which then gets neither the transparent status bar
     * nor any toolbar or padding handling.
     */
    public boolean needsCompatRoot() { //是否需要 Toolbar?
        return !(this instanceof FeedbackActivity);
    }

    /**
     * Not final, unlike the other two variants; an override that does not call super skips
     * createCompatRootView and the superclass attach.
     */
    @Override
    public void setContentView(View view) {
        LogUtil.d("setContentView view:{}", view);
        createCompatRootView(view, null);
        super.setContentView(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        LogUtil.d("setContentView view:{} params:{}", view, params);
        createCompatRootView(view, params);
        // The params are given to createCompatRootView and passed on to the superclass with the
        // view, so the layout params are applied to the window content.
        super.setContentView(view, params);
    }

    /**
     * Resolves getTitleResId through StringUtils with null as the fallback; subclasses set a title
     * by overriding getTitleResId, whose default is R.string.empty.
     */
    public String getTitleText() {
        return StringUtils.getString(getTitleResId(), null);
    }

    public int getTitleResId() {
        return R.string.empty;
    }

    /**
     * Final and forwarding only, so no subclass can alter touch dispatch or plain touch handling.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatch = super.dispatchTouchEvent(ev);
        return dispatch;
    }

    /**
     * -1 marks the original top padding as not yet captured; createCompatRootView sets it once and
     * reuses it on later passes.
     */
    public int topPadding = -1;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean touched = super.onTouchEvent(event);
        return touched;
    }

    /**
     * Both multi-window overrides only forward and are final; the padding chosen in
     * createCompatRootView is not recomputed when the mode changes.
     */
    @Override
    public final void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    @Override
    public final void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    /**
     * Single reusable dialog created on first use by showPermissionDialog.
     */
    public PermissionDialog permissionDialog = null;

    /**
     * Title and listener are replaced on every call before the duplicate check, so even when the
     * dialog is not re-shown, the one already on screen reports to the newest listener;
     * setCancelable(false) leaves the dialog's own buttons as the only way out.
     */
    public final void showPermissionDialog(@StringRes int titleId, @NonNull PermissionListener2 listener) {
        LogUtil.d("showPermissionDialog titleId:{}", titleId);
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this);
        }
        permissionDialog.setTitle(titleId);
        permissionDialog.listener = listener;
        permissionDialog.setCancelable(false);
        // 同一标题的弹窗正在显示时不重复弹出
        boolean existsDialog = permissionDialog != null && permissionDialog.isShowing() && StringUtils.getString(titleId, null).equals(permissionDialog.title);
        if (!existsDialog) {
            LogUtil.d("showPermissionDialog titleId:{} real show", titleId);
            permissionDialog.show();
        }
    }

    /**
     * Lazily creates the helper on first call and returns the same instance afterwards.
     */
    public final ConfirmDialog2 getLoadingHelper() {
        if (loadingHelper == null) {
            loadingHelper = new ConfirmDialog2(this);
        }
        return loadingHelper;
    }

    /**
     * Resetting animType to 0 means a later finish does not apply the intent's transition on top
     * of the one given here.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
        this.animType = 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The listener and loading dialog are cleaned up before super.onDestroy, while the window
     * still exists; EventBus unregistration happens afterwards and only for subclasses that
     * implement EventBusSubscriber.
     */
    @Override
    public void onDestroy() {
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        if (this instanceof EventBusSubscriber) {
            EventBus.unregister((EventBusSubscriber) this);
        }
    }

    /**
     * The fragment hears about the new intent before the ActivityEvent is posted; getIntent is not
     * updated here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (curFragment != null) {
            curFragment.onNewIntent(intent);
        }
        ActivityEvent activityEvent = EventBus.get(ActivityEvent.class);
        activityEvent.onNewIntent(this, intent);
    }

    /**
     * Each request code is claimed only while its module has pending callbacks; for example
     * request code 69 with an empty CropHelper.callbacks skips that branch and reaches
     * super.onActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 按请求码分发给各模块，均未处理时交给父类
        boolean handled = false;
        // The handled flag makes only the first matching branch run, and the superclass sees the
        // result only when none matched.
        if (requestCode == 18 && !ImageCapture.pendingRequests.isEmpty()) {
            ImageCapture.dispatchResult(this, resultCode);
            handled = true;
        }
        if (!handled && requestCode == 69 && !CropHelper.callbacks.isEmpty()) {
            CropHelper.onActivityResult(this, resultCode, data);
            handled = true;
        }
        if (!handled && requestCode == 19 && !MediaPicker.callbacks.isEmpty()) {
            MediaPicker.dispatchResult(this, resultCode, data);
            handled = true;
        }
        if (!handled && requestCode == 21 && !BluetoothPermissionManager.callbacks.isEmpty()) {
            BluetoothPermissionManager.onBluetoothResult(this, resultCode);
            handled = true;
        }
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every focus change is reported on the EventBus after the superclass has handled it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ActivityEvent activityEvent = EventBus.get(ActivityEvent.class);
        activityEvent.onWindowFocusChanged(this, hasFocus);
    }

    /**
     * Final so subclasses cannot skip AppInfo.ensureApp, which runs after the superclass start.
     */
    @Override
    public final void onStart() {
        super.onStart();
        AppInfo.ensureApp();
    }

    /**
     * Calls AppInfo.ensureApp after the task move and returns the superclass result unchanged.
     */
    @Override
    public final boolean moveTaskToBack(boolean nonRoot) {
        boolean res = super.moveTaskToBack(nonRoot);
        AppInfo.ensureApp();
        return res;
    }

    @Override
    public final boolean isTaskRoot() {
        return super.isTaskRoot();
    }

    /**
     * Marked CallSuper: an override that does not call super never reaches goBack, so the screen
     * stays open.
     */
    @CallSuper
    public void onBackNavigationClick() {
        LogUtil.d("onBackNavigationClick");
        goBack();
    }

    /**
     * Hides the soft keyboard first, optionally opens home, then always finishes this screen,
     * which applies the animType transition.
     */
    public void goBack() {
        LogUtil.v("back");
        final int animType = this.animType;
        LogUtil.v("back animType:{}", animType);
        this.animType = animType;
        KeyboardUtil.hideSoftInput(this); //先关闭键盘

        LinkedList<Activity> activityList = ActivityRegistry.INSTANCE.activities;
        int activityListSize = activityList.size();
        // Home is opened only when this is the single activity in ActivityRegistry, no
        // HomeActivity is alive and AppState.canOpenHome allows it; for example a screen opened on
        // its own from outside the app lands on home instead of closing the app.
        if (activityListSize == 1 && !ActivityUtil.isActivityAlive("com.oblenor.feature.home.view.activity.HomeActivity") && AppState.canOpenHome()) {
            HomeStation station = HomeRoutes.homeStation();
            station.clearTop();
            // The same transition id 8 is used to open home and to leave it later.
            station.startAnimal = 8;
            station.backAnimal = 8;
            station.start(this);
        }
        finish();
    }

    /**
     * Unlike goBack, this never calls finish itself; the finishing is left to
     * ActivityUtil.finishToActivity or to the clearTop start of home.
     */
    public void backToMainPage() {
        LogUtil.d("backMainPage");
        LinkedList<Activity> activityList = ActivityRegistry.INSTANCE.activities;
        int activityListSize = activityList.size();
        Activity nextPrevious;
        // With fewer than two registered activities there is nothing to compare, so home is always
        // started fresh.
        if (activityListSize >= 2) {
            nextPrevious = ViewHelper.getFromEnd(activityList, 2);
        } else {
            nextPrevious = null;
        }
        // The match is by exact class name string, so only HomeActivity itself counts and any
        // subclass of it does not.
        boolean mainHomeAlive = nextPrevious != null && nextPrevious.getClass().getName().equals("com.oblenor.feature.home.view.activity.HomeActivity");
        if (mainHomeAlive) {
            ActivityUtil.finishToActivity(nextPrevious);
        } else {
            HomeStation station = HomeRoutes.homeStation();
            station.clearTop();
            station.startAnimal = 8;
            station.backAnimal = 8;
            station.start(this);
        }
    }

    /**
     * The transition is applied after super.finish; ANIM_NONE (0) leaves the system default in
     * place.
     */
    @Override
    public void finish() {
        super.finish();
        final int animType = this.animType;
        if (animType != 0) {
            AnimalStation.applyTransition(this, animType);
        }
    }

    /**
     * Same transition rule as finish, applied after the child activity with this request code is
     * finished.
     */
    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
        final int animType = this.animType;
        if (animType != 0) {
            AnimalStation.applyTransition(this, animType);
        }
    }

    /**
     * Final and only logs; back stack changes trigger no other behaviour here.
     */
    @Override
    public final void onBackStackChanged() {
        LogUtil.v("{}:onBackStackChanged", className);
    }

    /**
     * For each code, all permissions granted leads to the granted path; otherwise
     * shouldShowRationale picks denied, meaning a later request may still show the system prompt,
     * versus never-ask; for example code 2 with grantResults {PERMISSION_DENIED} and no rationale
     * reports CAMERA as denied and never-ask.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 0 goes through overridable handlers, while calendar, camera denial and storage
            // denial post their events inline and cannot be overridden.
            case 0: {
                if (PermissionChecker.isAllGranted(grantResults)) {
                    onBluetoothPermissionGranted();
                } else if (PermissionChecker.shouldShowRationale(this, ActivityPermissions.bluetoothPermissions)) {
                    onBluetoothPermissionDenied();
                } else {
                    onBluetoothPermissionDeniedAndNeverAsk();
                }
                break;
            }
            case 1: {
                if (PermissionChecker.isAllGranted(grantResults)) {
                    LogUtil.i("获取 READ_CALENDAR WRITE_CALENDAR 权限 成功");
                    PermissionsEvent permissionsEvent = EventBus.get(PermissionsEvent.class);
                    permissionsEvent.onPermissionAllow(this, new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"});
                } else if (PermissionChecker.shouldShowRationale(this, ActivityPermissions.calendarPermissions)) {
                    LogUtil.i("已拒绝 READ_CALENDAR WRITE_CALENDAR 权限");
                    PermissionsEvent permissionsEvent = EventBus.get(PermissionsEvent.class);
                    permissionsEvent.onPermissionDenied(this, new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"});
                } else {
                    LogUtil.i("已拒绝 READ_CALENDAR WRITE_CALENDAR 权限，并不再询问");
                    PermissionsEvent permissionsEvent = EventBus.get(PermissionsEvent.class);
                    permissionsEvent.onPermissionDeniedAndNeverAsk(this, new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"});
                }
                break;
            }
            case 2: {
                if (PermissionChecker.isAllGranted(grantResults)) {
                    onCameraPermissionGranted();
                } else if (PermissionChecker.shouldShowRationale(this, ActivityPermissions.cameraPermissions)) {
                    LogUtil.i("已拒绝 CAMERA 权限");
                    PermissionsEvent permissionsEvent = EventBus.get(PermissionsEvent.class);
                    permissionsEvent.onPermissionDenied(this, new String[]{"android.permission.CAMERA"});
                } else {
                    LogUtil.i("已拒绝 CAMERA 权限，并不再询问");
                    PermissionsEvent permissionsEvent = EventBus.get(PermissionsEvent.class);
                    permissionsEvent.onPermissionDeniedAndNeverAsk(this, new String[]{"android.permission.CAMERA"});
                }
                break;
            }
            case 3: {
                if (PermissionChecker.isAllGranted(grantResults)) {
                    onLocationPermissionGranted();
                } else if (PermissionChecker.shouldShowRationale(this, ActivityPermissions.locationPermissions)) {
                    onLocationPermissionDenied();
                } else {
                    onLocationPermissionDeniedAndNeverAsk();
                }
                break;
            }
            // Code 4 is the last case, so falling out of the switch ends the method.
            case 4: {
                if (PermissionChecker.isAllGranted(grantResults)) {
                    onStoragePermissionGranted();
                } else if (PermissionChecker.shouldShowRationale(this, ActivityPermissions.storagePermissions)) {
                    LogUtil.i("已拒绝 WRITE_EXTERNAL_STORAGE 权限");
                    PermissionsEvent permissionsEvent = EventBus.get(PermissionsEvent.class);
                    permissionsEvent.onPermissionDenied(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
                } else {
                    LogUtil.i("已拒绝 WRITE_EXTERNAL_STORAGE 权限，并不再询问");
                    PermissionsEvent permissionsEvent = EventBus.get(PermissionsEvent.class);
                    permissionsEvent.onPermissionDeniedAndNeverAsk(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
                }
            }
        }
    }

    /**
     * Default granted handler for code 0; a subclass override that skips super posts no
     * PermissionsEvent.
     */
    public void onBluetoothPermissionGranted() {
        LogUtil.i("获取 BLUETOOTH_SCAN BLUETOOTH_CONNECT 权限 成功");
        PermissionsEvent permissionsEvent = EventBus.get(PermissionsEvent.class);
        permissionsEvent.onPermissionAllow(this, new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"});
    }

    public void onBluetoothPermissionDeniedAndNeverAsk() {
        LogUtil.i("已拒绝 BLUETOOTH_SCAN BLUETOOTH_CONNECT 权限，并不再询问");
        PermissionsEvent permissionsEvent = EventBus.get(PermissionsEvent.class);
        permissionsEvent.onPermissionDeniedAndNeverAsk(this, new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"});
    }

    public void onBluetoothPermissionDenied() {
        LogUtil.i("已拒绝 BLUETOOTH_SCAN BLUETOOTH_CONNECT 权限");
        PermissionsEvent permissionsEvent = EventBus.get(PermissionsEvent.class);
        permissionsEvent.onPermissionDenied(this, new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"});
    }

    public void onCameraPermissionGranted() {
        LogUtil.i("获取 CAMERA 权限 成功");
        PermissionsEvent permissionsEvent = EventBus.get(PermissionsEvent.class);
        permissionsEvent.onPermissionAllow(this, new String[]{"android.permission.CAMERA"});
    }

    public void onStoragePermissionGranted() { // 获取 WRITE_EXTERNAL_STORAGE 权限 成功
        LogUtil.i("获取 WRITE_EXTERNAL_STORAGE 权限 成功");
        PermissionsEvent permissionsEvent = EventBus.get(PermissionsEvent.class);
        permissionsEvent.onPermissionAllow(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    /**
     * Reports both fine and coarse location, matching the pair checked by hasLocationPermission.
     */
    public void onLocationPermissionGranted() { // 获取 ACCESS_FINE_LOCATION 权限 成功
        LogUtil.i("获取 ACCESS_FINE_LOCATION 权限 成功");
        PermissionsEvent permissionsEvent = EventBus.get(PermissionsEvent.class);
        permissionsEvent.onPermissionAllow(this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
    }

    public void onLocationPermissionDenied() { // 拒绝 ACCESS_FINE_LOCATION 权限
        LogUtil.i("已拒绝 ACCESS_FINE_LOCATION 权限");
        PermissionsEvent permissionsEvent = EventBus.get(PermissionsEvent.class);
        permissionsEvent.onPermissionDenied(this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
    }

    public void onLocationPermissionDeniedAndNeverAsk() { // 拒绝 ACCESS_FINE_LOCATION 权限，并不再询问
        LogUtil.i("已拒绝 ACCESS_FINE_LOCATION 权限，并不再询问");
        PermissionsEvent permissionsEvent = EventBus.get(PermissionsEvent.class);
        permissionsEvent.onPermissionDeniedAndNeverAsk(this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
    }

    /**
     * With showRationale and no camera permission, the rationale dialog is shown and
     * ActivityCameraPermission receives the outcome; otherwise an already granted set reports
     * success at once, and a missing one is requested with code 2, which
     * onRequestPermissionsResult maps to camera.
     */
    public final void requestCameraPermission(boolean showRationale) {
        if (showRationale && !hasCameraPermission()) {
            showPermissionDialog(R.string.common_permission_content_camera, new ActivityCameraPermission(this));
        } else {
            String[] permissions = ActivityPermissions.cameraPermissions;
            if (PermissionChecker.hasPermissions(this, permissions)) {
                onCameraPermissionGranted();
            } else {
                ActivityCompat.requestPermissions(this, permissions, 2);
            }
        }
    }

    /**
     * Same flow as the camera request, using the album rationale text and request code 4, which
     * the result handler maps to storage.
     */
    public final void requestStoragePermission(boolean showRationale) {
        if (showRationale && !hasStoragePermission()) {
            showPermissionDialog(R.string.common_permission_content_album, new ActivityStoragePermission(this));
        } else {
            String[] permissions = ActivityPermissions.storagePermissions;
            if (PermissionChecker.hasPermissions(this, permissions)) {
                onStoragePermissionGranted();
            } else {
                ActivityCompat.requestPermissions(this, permissions, 4);
            }
        }
    }

    public final void requestAlbumPermission() {
        requestStoragePermission(permissionRationaleEnabled);
    }

    /**
     * Location never shows the rationale dialog; missing permissions are requested directly with
     * code 3.
     */
    public final void requestLocationPermission() {
        String[] permissions = ActivityPermissions.locationPermissions;
        if (PermissionChecker.hasPermissions(this, permissions)) {
            onLocationPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(this, permissions, 3);
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so each of these checks returns true
     * without querying.
     */
    public final boolean hasCameraPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M // 6.0 才用动态权限
                || PermissionChecker.hasPermissions(this, Manifest.permission.CAMERA);
    }

    public final boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M // 6.0 才用动态权限
                || PermissionChecker.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public final boolean hasLocationPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M // 6.0 才用动态权限
                || PermissionChecker.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Only logs; CallSuper asks overriding subclasses to keep this call.
     */
    @CallSuper
    @Override
    public void onClick(View v) {
        LogUtil.d("onClick:{}", v);
    }

    @CallSuper
    public void onDoubleClick(View v) {
        LogUtil.d("onDoubleClick:{}", v);
    }

    @CallSuper
    @Override
    public boolean onLongClick(View v) {
        LogUtil.d("onLongClick:{}", v);
        return false;
    }

    /**
     * Created with the activity at construction and attached in createCompatRootView as the click
     * listener on a TopBarLayout's navigation view.
     */
    public final ItemClickListener navClickListener = new ItemClickListener(this);

    /**
     * Back goes to a visible curFragment first; if it returns false, backEnabled sends it to
     * onBackNavigationClick, and either way the key is consumed without reaching the superclass.
     */
    @CallSuper
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean enableBack = backEnabled;
        LogUtil.v("onKeyDown keyCode:{} event:{} enable back:{}", keyCode, event, enableBack);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LogUtil.d("curFragment:{} isVisible:{}", curFragment, curFragment != null && curFragment.isVisible());
                // A fragment that exists but is hidden never sees the key, so back falls through
                // to the activity's own navigation.
                if (curFragment != null && curFragment.isVisible() && curFragment.onFragmentKeyDown(keyCode, event)) {
                    return true;
                } else if (enableBack) {
                    onBackNavigationClick();
                    return true;
                }
                break;
        }
        // Every non-back key, and back only if backEnabled were false, falls through to the
        // superclass.
        boolean keyDown = super.onKeyDown(keyCode, event);
        return keyDown;
    }

    /**
     * Overridable entry points that delegate to the final dialog methods below.
     */
    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        dismissLoading();
    }

    /**
     * runOnUiThread runs the task at once on the main thread and posts it from any other thread,
     * so this may be called from background work.
     */
    public final void showLoadingDialog() {
        runOnUiThread(new CalibrationTask(this, null, true, 0));
    }

    /**
     * Dismissal goes through runOnUiThread as well, so it follows a show posted earlier from the
     * same thread.
     */
    public final void dismissLoading() {
        runOnUiThread(new androidx.constraintlayout.helper.widget.PostedAction(this, 14));
    }
}
