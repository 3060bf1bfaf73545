/*
 * Base fragment that connects a screen's top bar, a loading dialog built on first use, and
 * runtime-permission handling to its host activity. When the view is created, wrapContentView
 * finds a toolbar or root view on login-input pages, sets the title and back navigation, and
 * pushes the bar below the status bar. It keeps the original top padding in paddingTopCache and
 * tags the view so the offset is not applied twice. Permission requests go out through
 * requestPermissions with numeric request codes, and onRequestPermissionsResult sorts each result
 * into allowed, denied, or denied with never-ask. It then calls overridable hooks or posts a
 * PermissionsEvent through EventBus. Back keys, visibility changes and new intents are passed on
 * to the host BaseCompatActivity or the parent fragment.
 */
package com.oblenor.common.app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.PermissionDialog;
import app.dialog.PermissionListener2;
import app.support.AppInfo;
import app.support.BluetoothPermissionManager;
import app.support.CropHelper;
import app.support.ImageCapture;
import app.support.MediaPicker;
import app.support.StatusBarHelper;

import calibrate.ClickHandler;
import calibrate.NavigationClickListener;
import calibrate.FragmentPermissions;
import calibrate.StoragePermissionDialogCallback;

import com.oblenor.common.base.BaseFragment;
import com.oblenor.common.event.PermissionsEvent;
import com.oblenor.feature.account.view.fragment.LoginInputFragment;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.ui.widget.TopBarLayout;
import com.oblenor.lib.ui.widget.dialog.LoadingDialog;
import com.oblenor.lib.ui.widget.dialog.LoadingDialogBuilder;
import com.oblenor.lib.utils.ObjectUtil;
import com.oblenor.lib.utils.StatusBarUtil;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import permissions.dispatcher.RuntimePermissions;

import permission.PermissionChecker;

/**
 * 基础的 Fragment
 */
@RuntimePermissions
public abstract class BaseCompatFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    public final static int NO_VALUE = 0;
    /**
     * Click handler built around this fragment in the constructor; wrapContentView attaches it to
     * the TopBarLayout variant of the top bar.
     */
    public final ClickHandler topBarClickListener;
    /**
     * Created on first use by createLoadingDialog and reused afterwards; stays null while the
     * fragment has no Context.
     */
    public @Nullable LoadingDialog loadingDialog = null;

    /**
     * Set to true by the only constructor, so requestStoragePermission always shows the
     * explanatory dialog before asking whenever storage access is missing.
     */
    public final boolean useStorageDialog;
    
    /**
     * Toolbar or TopBarLayout found by wrapContentView; null when neither id exists, the root view
     * is null, or the page is not a login-input page.
     */
    public @Nullable View topBarView = null;
    public View rootView = null;
    
    /**
     * Guards onHiddenChanged so the status-bar offset is added at most once per fragment instance.
     */
    public boolean hasAppliedPadding = false;
    /**
     * Original top padding of the bar or root view, or -1 until wrapContentView first reads it; 0
     * is stored instead when the view already carries the offset tag.
     */
    public int paddingTopCache = -1;
    
    /**
     * No-argument constructor, which fragment re-creation needs; the click listener holds a
     * reference to this instance.
     */
    public BaseCompatFragment() {
        this.useStorageDialog = true;
        topBarClickListener = new ClickHandler(this);
    }

    // 回调返回键
    @CallSuper
    public void onBack() {
        // Back-key hook that takes the same path as the toolbar back arrow.
        onBackNavigationClick();
    }

    @Override
    public void onClick(View v) {
        LogUtil.d("{}:onClick:{}", mClassName, v);
        //是否要设置点击事件，需要设置点击事件就在fragment里写
    }

    @Override
    public boolean onLongClick(View v) {
        LogUtil.d("{}:onLongClick:{}", mClassName, v);
        // Returning false leaves the long press unconsumed, so the regular click can still fire.
        return false;
    }

    /**
     * Builds the dialog only once and only when a Context exists; later calls return without work,
     * so show and dismiss can both call it unconditionally.
     */
    private void createLoadingDialog() {
        if (loadingDialog == null && getContext() != null) {
            LoadingDialogBuilder builder = new LoadingDialogBuilder(getContext());
            builder.style = 1;
            loadingDialog = builder.build(true);

            // 加载框不与输入法交互
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        }
    }

    public boolean isLoginInputPage() {
        // True only for LoginInputFragment and its subclasses; wrapContentView and onHiddenChanged
        // adjust the top bar only in that case.
        return this instanceof LoginInputFragment;
    }

    /**
     * Final hook that receives the inflated root view, stores it, adjusts the top bar on
     * login-input pages and returns the same view unchanged. The tl_topbar id is tried before
     * toolbar; with neither present, the id_root view is padded instead. In multi-window mode, or
     * with no activity attached, the cached original padding is restored instead of adding the
     * status-bar height.
     */
    @Override
    public final View wrapContentView(View rootView) {
        LogUtil.v("{}:onCreateViewHook:{}", mClassName, rootView);
        this.rootView = rootView;

        if (rootView != null && isLoginInputPage()) {
            //先查找顶部导航条
            this.topBarView = rootView.findViewById(R.id.tl_topbar);
            this.topBarView = (topBarView != null) ? topBarView : rootView.findViewById(R.id.toolbar);
            if (this.topBarView == null) {
                //不存在，就查找根布局，向下偏移状态栏高度
                View typedRootView = rootView.findViewById(R.id.id_root);
                if (typedRootView != null) {
                    //首次记录原始 paddingTop
                    if (paddingTopCache == -1) {
                        // The id_view_trans tag means an earlier pass already shifted this view,
                        // so its current padding includes the offset and 0 is cached rather than
                        // the shifted value.
                        boolean isTranslucent = ObjectUtil.equals(typedRootView.getTag(R.id.id_view_trans), true);
                        if (!isTranslucent) {
                            paddingTopCache = typedRootView.getPaddingTop();
                        } else {
                            paddingTopCache = 0;
                        }
                    }
                    // 7.0以下不支持多窗口
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (this.getActivity() == null || this.getActivity().isInMultiWindowMode())) {
                        //7.0以上多窗口模式，不改变View位置
                        typedRootView.setPadding(typedRootView.getPaddingLeft(), paddingTopCache, typedRootView.getPaddingRight(), typedRootView.getPaddingBottom());
                    } else {
                        // The root view gets exactly the status-bar height, replacing its original
                        // top padding rather than adding to it as the top-bar branch does.
                        typedRootView.setPadding(typedRootView.getPaddingLeft(), StatusBarHelper.getStatusBarHeight(), typedRootView.getPaddingRight(), typedRootView.getPaddingBottom());
                    }
                    // Marks the view as shifted, so a fresh instance that reuses it caches 0
                    // rather than the inflated padding.
                    typedRootView.setTag(R.id.id_view_trans, true);
                    LogUtil.d("setPadding rootView");
                } else {
                    // Neither a top bar nor id_root exists, so no padding is changed.
                    LogUtil.d("setPadding WindowInsetLayout");
                }
            } else {
                if (this.topBarView instanceof Toolbar) {
                    LogUtil.d("use Toolbar");
                    Toolbar topBarToolbar = (Toolbar) this.topBarView;
                    // setSupportActionBar needs an AppCompatActivity; under any other host this
                    // code gives the toolbar no title or back arrow.
                    if (this.getActivity() instanceof AppCompatActivity) {
                        ((AppCompatActivity) this.getActivity()).setSupportActionBar((Toolbar) this.topBarView);
                        ActionBar actionBar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();
                        if (actionBar != null) {
                            LogUtil.d("set ActionBar");
                            // A title is shown only when getTitleResId resolves to a non-empty
                            // string; the default R.string.empty falls to the else branch and
                            // hides the ActionBar title.
                            if (!StringUtils.isEmpty(StringUtils.getString(getTitleResId(), null))) {
                                //没有自定义标题控件时使用 ActionBar 标题
                                TextView title = this.topBarView.findViewById(R.id.toolbar_title);
                                // Without a custom toolbar_title TextView, the ActionBar draws the
                                // title and the toolbar's first child is re-laid out as
                                // wrap-content and centered. With one, the text goes there in bold
                                // and the ActionBar title is hidden so it is not drawn twice.
                                if (title == null) {
                                    actionBar.setDisplayShowTitleEnabled(true);
                                    actionBar.setTitle(StringUtils.getString(getTitleResId(), null));
                                    topBarToolbar.getChildAt(0).setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                                } else {
                                    title.setText(StringUtils.getString(getTitleResId(), null));
                                    title.setTypeface(Typeface.DEFAULT_BOLD);
                                    actionBar.setDisplayShowTitleEnabled(false);
                                }
                            } else {
                                actionBar.setDisplayShowTitleEnabled(false);
                            }
                            // Back-arrow clicks go to the NavigationClickListener built around
                            // this fragment.
                            actionBar.setHomeAsUpIndicator(R.drawable.toolbar_back_black);
                            actionBar.setDisplayShowHomeEnabled(true);
                            actionBar.setDisplayHomeAsUpEnabled(true);
                            topBarToolbar.setNavigationOnClickListener(new NavigationClickListener(this));
                        }
                    }
                } else if (this.topBarView instanceof TopBarLayout) {
                    ((TopBarLayout) this.topBarView).b(StringUtils.getString(getTitleResId(), null))
                            .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    ((TopBarLayout) this.topBarView).a().setOnClickListener(topBarClickListener);
                }

                //首次记录原始 paddingTop
                if (paddingTopCache == -1) {
                    boolean isTranslucent = ObjectUtil.equals(this.topBarView.getTag(R.id.id_view_trans), true);
                    if (!isTranslucent) {
                        paddingTopCache = this.topBarView.getPaddingTop();
                    } else {
                        paddingTopCache = 0;
                    }
                }
                // Example: a bar with 8px original padding and a 24px status bar ends at 32px
                // normally, and at 8px in multi-window mode or when no activity is attached.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (this.getActivity() == null || this.getActivity().isInMultiWindowMode())) {
                    //7.0以上多窗口模式，不改变View位置
                    this.topBarView.setPadding(this.topBarView.getPaddingLeft(), paddingTopCache, this.topBarView.getPaddingRight(), this.topBarView.getPaddingBottom());
                } else {
                    this.topBarView.setPadding(this.topBarView.getPaddingLeft(), paddingTopCache + StatusBarUtil.getStatusBarHeight(), this.topBarView.getPaddingRight(), this.topBarView.getPaddingBottom());
                }
                this.topBarView.setTag(R.id.id_view_trans, true);
                LogUtil.d("setPadding Toolbar");
            }
        }
        
        // Every page hosted by a BaseCompatActivity locks that activity to portrait, whether or
        // not it is a login-input page.
        if (this.getActivity() instanceof BaseCompatActivity) {
            //统一设置为竖屏
            this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return this.rootView;
    }

    /**
     * Override to give the top bar a title; the default resource leads wrapContentView to show
     * none.
     */
    public int getTitleResId() {
        return R.string.empty;
    }
    
    /**
     * Final; the first time the fragment is shown, adds the status-bar height to a login-input
     * page's top bar whose top padding is still 0. Later shows do nothing, because
     * hasAppliedPadding is set before the check even when the padding was not changed.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !hasAppliedPadding) {
            hasAppliedPadding = true; // 设置状态为已调整
            if (topBarView != null && isLoginInputPage() && topBarView.getPaddingTop() == 0) {
                //向下偏移状态栏高度
                topBarView.setPadding(topBarView.getPaddingLeft(), topBarView.getPaddingTop() + StatusBarUtil.getStatusBarHeight(), topBarView.getPaddingRight(), topBarView.getPaddingBottom());
            }
        }
    }

    /**
     * On becoming visible, records this fragment as the host BaseCompatActivity's curFragment
     * before the base class handles the change.
     */
    @Override
    public void notifyVisibleToUserChanged(boolean isVisibleToUser) {
        if (isVisibleToUser && this.getActivity() instanceof BaseCompatActivity) {
            //每次切换页面，去记录当前 Fragment
            BaseCompatActivity activity = (BaseCompatActivity) this.getActivity();
            LogUtil.d("setCurFragment fragment:{}", this);
            activity.curFragment = this;
        }
        super.notifyVisibleToUserChanged(isVisibleToUser);
    }

    /**
     * Returns true, consuming the key, while the fragment is not visible to the user; a visible
     * fragment returns false so the host handles the key. Subclasses override this to claim keys
     * themselves.
     */
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d("onKeyDown keyCode:{} event:{} isVisibleToUser:{}", keyCode, event, visibleToUser);
        //不可见时消耗事件
        return !visibleToUser;
    }
    
    /**
     * Final; passes the intent up through each parent that is also a BaseCompatFragment, so the
     * call climbs to the topmost such ancestor and otherwise does nothing.
     */
    public final void onNewIntent(Intent intent) {
        LogUtil.v("{}:onNewIntent intent:{}", mClassName, intent);

        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof BaseCompatFragment) {
            BaseCompatFragment baseParentFragment = (BaseCompatFragment) parentFragment;
            baseParentFragment.onNewIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppInfo.ensureApp();
        LogUtil.d("onFragmentResume:{}", this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppInfo.ensureApp();
        LogUtil.d("onFragmentPause:{}", this);
    }
    

    /**
     * Dismisses a showing loading dialog before teardown regardless of visibility, unlike
     * dismissLoadingDialog.
     */
    @Override
    public void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    //子类可覆写
    public void backMainPage() {
        // Asks the host BaseCompatActivity to return to its main page; under any other host only
        // the log line runs.
        LogUtil.d("backMainPage:{} {}", this.getActivity() != null ? this.getActivity().getClass().getSimpleName() : this.getActivity(), this.getClass().getSimpleName());
        if (this.getActivity() instanceof BaseCompatActivity) {
            ((BaseCompatActivity) this.getActivity()).backToMainPage();
        }
    }

    /**
     * Routes to the host BaseCompatActivity; does nothing under any other host.
     */
    public void onBackNavigationClick() {
        LogUtil.d("onBackNavigationClick:{} {}", this.getActivity() != null ? this.getActivity().getClass().getSimpleName() : this.getActivity(), mClassName);
        if (this.getActivity() instanceof BaseCompatActivity) {
            ((BaseCompatActivity) this.getActivity()).onBackNavigationClick();
        }
    }

    /**
     * Overridable entry point over the final showLoadingDialog.
     */
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * Overridable entry point over the final dismissLoadingDialog.
     */
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Shows the dialog only while the fragment is visible, its activity is present and not
     * finishing, and the dialog is not already showing, so repeated calls show it once.
     */
    public final void showLoadingDialog() {
        createLoadingDialog();

        if (loadingDialog != null && this.isVisible() && this.getActivity() != null && !this.getActivity().isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Also creates the dialog if it is missing. Dismissal is skipped while the fragment is hidden
     * or its activity is finishing; onDestroy dismisses it later in that case.
     */
    public final void dismissLoadingDialog() {
        createLoadingDialog();

        if (loadingDialog != null && this.isVisible() && this.getActivity() != null && !this.getActivity().isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * check the storage permissions
     *
     * @return true If all storage permissions were granted, false otherwise
     */
    public final boolean hasStoragePermissions() {
        // Below API 23 storage permissions are granted at install time, so this returns true
        // there; otherwise both read and write external storage must be held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || //版本小于 23 不需要动态获取权限
                PermissionChecker.hasPermissions(this.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Calls onLocationPermissionAllow at once when every location permission is already held;
     * otherwise it requests them with code 8, which case 8 of onRequestPermissionsResult handles.
     * requireActivity throws when no activity is attached.
     */
    public final void requestLocationPermission() {
        //Location Permission
        FragmentActivity activity = this.requireActivity();
        String[] permissionArray = FragmentPermissions.locationPermissions;
        if (PermissionChecker.hasPermissions(activity, permissionArray)) {
            this.onLocationPermissionAllow();
        } else {
            requestPermissions(permissionArray, 8);
        }
    }

    /**
     * When useStorageDialog is set and access is missing, the explanatory dialog is shown and the
     * next step is left to StoragePermissionDialogCallback. Otherwise this mirrors
     * requestLocationPermission with code 9.
     */
    public final void requestStoragePermission() {
        //Storage Permission
        if (useStorageDialog && !hasStoragePermissions()) {
            showPermissionDialog(R.string.common_permission_content_album, new StoragePermissionDialogCallback(this));
        } else {
            FragmentActivity activity = this.requireActivity();
            String[] permissionArray = FragmentPermissions.storagePermissions;
            if (PermissionChecker.hasPermissions(activity, permissionArray)) {
                this.onStoragePermissionAllow();
            } else {
                requestPermissions(permissionArray, 9);
            }
        }
    }

    /**
     * Single dialog reused across calls, created against the current Context on the first call.
     */
    public @Nullable PermissionDialog permissionDialog = null;
    
    /**
     * Updates the shared dialog's title and listener and makes it non-cancelable. It calls show
     * unless the dialog is already showing with a title field equal to the resolved string, so
     * repeated requests do not stack.
     */
    public final void showPermissionDialog(int titleResId, PermissionListener2 listener) {
        LogUtil.d("showPermissionDialog titleId:{}", titleResId);
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(getContext());
        }
        permissionDialog.setTitle(titleResId);
        permissionDialog.listener = listener;
        permissionDialog.setCancelable(false);
        boolean isReShow = permissionDialog != null && 
                permissionDialog.isShowing() && StringUtils.getString(titleResId, null).equals(permissionDialog.title);
        if (!isReShow) {
            LogUtil.d("showPermissionDialog titleId:{} real show", titleResId);
            permissionDialog.show();
        }
    }

    /**
     * Routes each request code to its helper (ImageCapture, CropHelper, MediaPicker or
     * BluetoothPermissionManager) only when that helper has pending entries; other codes and empty
     * maps lead to no dispatch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (18 == requestCode) {
            if (!ImageCapture.pendingRequests.isEmpty())
                ImageCapture.dispatchResult(this, resultCode);
        } else {
            ArrayMap captureRequests = ImageCapture.pendingRequests;
        }
        if (69 == requestCode) {
            if (!CropHelper.pendingCrops.isEmpty())
                CropHelper.handleCropResult(this, resultCode, data);
        } else {
            ArrayMap cropRequests = CropHelper.pendingCrops;
        }
        if (19 == requestCode) {
            if (!MediaPicker.callbacks.isEmpty())
                MediaPicker.dispatchResult(this, resultCode, data);
        } else {
            ArrayMap pickerCallbacks = MediaPicker.callbacks;
        }
        // bluetooth 
        if (21 == requestCode) {
            if (!BluetoothPermissionManager.callbacks.isEmpty())
                BluetoothPermissionManager.onBluetoothResult(this, resultCode);
        } else {
            ArrayMap bluetoothCallbacks = BluetoothPermissionManager.callbacks;
        }
    }

    /**
     * Each case sorts the result three ways: all granted; denied with shouldShowRationale false,
     * which is taken as denied with never ask; or plainly denied. Codes 8 and 9 match the requests
     * made in this class, while 5, 6 and 7 handle bluetooth, calendar and camera results. Some
     * branches call overridable hooks and the rest post a PermissionsEvent directly.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 5:
                if (PermissionChecker.allGranted(grantResults)) {
                    this.onBluetoothPermissionAllow();
                } else if (!PermissionChecker.shouldShowRationale(this, FragmentPermissions.bluetoothPermissions)) {
                    this.onBluetoothPermissionDeniedAndNeverAsk();
                } else {
                    LogUtil.i("已拒绝 BLUETOOTH_SCAN BLUETOOTH_CONNECT 权限");
                    // A plain bluetooth denial has no hook and posts the event directly.
                    EventBus.get(PermissionsEvent.class).onPermissionDenied(this.getActivity(), new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
                }
                break;
            case 6:
                if (PermissionChecker.allGranted(grantResults)) {
                    LogUtil.i("获取 READ_CALENDAR WRITE_CALENDAR 权限 成功");
                    EventBus.get(PermissionsEvent.class).onPermissionAllow(this.getActivity(), new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
                } else if (!PermissionChecker.shouldShowRationale(this, FragmentPermissions.calendarPermissions)) {
                    LogUtil.i("已拒绝 READ_CALENDAR WRITE_CALENDAR 权限，并不再询问");
                    EventBus.get(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this.getActivity(), new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
                } else {
                    LogUtil.i("已拒绝 READ_CALENDAR WRITE_CALENDAR 权限");
                    EventBus.get(PermissionsEvent.class).onPermissionDenied(this.getActivity(), new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
                }
                break;
            case 7:
                if (PermissionChecker.allGranted(grantResults)) {
                    this.onCameraPermissionAllow();
                } else if (!PermissionChecker.shouldShowRationale(this, FragmentPermissions.cameraPermissions)) {
                    LogUtil.i("已拒绝 CAMERA 权限，并不再询问");
                    EventBus.get(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this.getActivity(), new String[]{Manifest.permission.CAMERA});
                } else {
                    LogUtil.i("已拒绝 CAMERA 权限");
                    EventBus.get(PermissionsEvent.class).onPermissionDenied(this.getActivity(), new String[]{Manifest.permission.CAMERA});
                }
                break;
            case 8:
                if (PermissionChecker.allGranted(grantResults)) {
                    this.onLocationPermissionAllow();
                } else if (!PermissionChecker.shouldShowRationale(this, FragmentPermissions.locationPermissions)) {
                    this.onLocationPermissionDeniedAndNeverAsk();
                } else {
                    this.onLocationPermissionDenied();
                }
                break;
            case 9:
                if (PermissionChecker.allGranted(grantResults)) {
                    this.onStoragePermissionAllow();
                } else if (!PermissionChecker.shouldShowRationale(this, FragmentPermissions.storagePermissions)) {
                    LogUtil.i("已拒绝 WRITE_EXTERNAL_STORAGE 权限，并不再询问");
                    EventBus.get(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                } else {
                    LogUtil.i("已拒绝 WRITE_EXTERNAL_STORAGE 权限");
                    EventBus.get(PermissionsEvent.class).onPermissionDenied(this.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
                break;
            // Other request codes are ignored here after the base class has seen them.
            default:
                break;
        }
    }

    /**
     * The default hooks log and post the matching PermissionsEvent for the host activity; a
     * subclass override that does not call super stops that event.
     */
    public void onCameraPermissionAllow() {
        LogUtil.i("获取 CAMERA 权限 成功");
        EventBus.get(PermissionsEvent.class).onPermissionAllow(this.getActivity(), new String[]{Manifest.permission.CAMERA});
    }

    public void onLocationPermissionAllow() {
        LogUtil.i("获取 ACCESS_FINE_LOCATION 权限 成功");
        EventBus.get(PermissionsEvent.class).onPermissionAllow(this.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }
    
    public void onStoragePermissionAllow() {
        LogUtil.i("获取 WRITE_EXTERNAL_STORAGE 权限 成功");
        EventBus.get(PermissionsEvent.class).onPermissionAllow(this.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }
    
    public void onLocationPermissionDeniedAndNeverAsk() {
        LogUtil.i("已拒绝 ACCESS_FINE_LOCATION 权限，并不再询问");
        EventBus.get(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this.getActivity(), 
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }
    
    public void onLocationPermissionDenied() {
        LogUtil.i("已拒绝 ACCESS_FINE_LOCATION 权限");
        EventBus.get(PermissionsEvent.class).onPermissionDenied(this.getActivity(), 
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }
    
    public void onBluetoothPermissionAllow() {
        LogUtil.i("获取 BLUETOOTH_SCAN BLUETOOTH_CONNECT 权限 成功");
        EventBus.get(PermissionsEvent.class).onPermissionAllow(this.getActivity(),
                new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
    }
    
    public void onBluetoothPermissionDeniedAndNeverAsk() {
        LogUtil.i("已拒绝 BLUETOOTH_SCAN BLUETOOTH_CONNECT 权限，并不再询问");
        EventBus.get(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this.getActivity(),
                new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
    }
}
