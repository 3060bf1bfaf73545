/*
 * Tracks the lifecycle of every activity in the app. On creation it fires the first-page event
 * once and styles the status bar of any activity that is not a BaseCompatActivity. On resume, for
 * a logged-in user with the suspension switch on, it attaches or re-shows a floating suspension
 * view and refreshes its unread badge. On pause it hides or detaches that view again. Two boolean
 * fields make the first-page event and the Wi-Fi log upload happen at most once per tracker
 * instance, and savedX and savedY decide where positionSuspensionView places the view.
 */
package app.events;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sobot.chat.ZCSobotApi;
import com.umeng.analytics.MobclickAgent;
import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.event.ActivityDestroyEvent;
import com.oblenor.common.event.ActivityEvent;
import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.FeedbackMessageEvent;
import com.oblenor.common.widget.SuspensionWindowView;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.lib.utils.NetworkType;
import com.oblenor.lib.utils.NetworkUtils;
import com.oblenor.lib.utils.ScreenUtil;
import com.oblenor.lib.utils.StatusBarUtil;
import com.oblenor.melvilia.R;

import app.core.AppCleaner;
import app.support.AppContext;
import app.core.SuspensionSwitch;
import session.UserSession;
import settings.AppSettings;
import app.style.ActivityStyler;
import app.support.AppInfo;
import app.support.CacheHolder;
import app.support.LogUploader;
import app.support.StatusBarHelper;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks, ActivityEvent, FeedbackMessageEvent {

    /**
     * Does nothing if the activity has no view with id_suspension. When the suspension switch is
     * off, the view is detached from its parent. Otherwise it is only set GONE, so the next
     * onActivityResumed finds it by id and shows it again instead of building a new one.
     */
    public static void removeSuspensionView(Activity self) {
        SuspensionWindowView suspensionWindowView = self.findViewById(R.id.id_suspension);
        if (suspensionWindowView == null) {
            return;
        }
        if (!SuspensionSwitch.isEnabled()) {
            if (suspensionWindowView.getParent() instanceof ViewGroup) {
                ((ViewGroup) suspensionWindowView.getParent()).removeView(suspensionWindowView);
            }
        } else {
            suspensionWindowView.setVisibility(View.GONE);
        }
    }

    /**
     * The offsets use the view's own width and height, so the view must already be laid out for
     * the corner position to be right. If either saved coordinate is negative, as with the -1
     * defaults, the view goes to the bottom-right corner. Otherwise it snaps to the nearer side
     * edge and keeps savedY. Example: on a 1080px-wide screen, middle is 540, so savedX 300 snaps
     * to x=0 on the left and savedX 800 snaps to 1080 minus the view width on the right.
     */
    public void positionSuspensionView(SuspensionWindowView suspensionView) {
        int marginTop = DensityUtil.dp2px(50f);
        // The bottom slot sits 50dp above the screen bottom: screen height minus that margin minus
        // the view height.
        int outMetricsHeight = ScreenUtil.getScreenHeight() - marginTop - suspensionView.getHeight();
        int outMetricsWidth = ScreenUtil.getScreenWidth() - suspensionView.getWidth();
        if (savedX < 0 || savedY < 0) {
            suspensionView.setX(outMetricsWidth);
            suspensionView.setY(outMetricsHeight);
            return;
        }
        // Half the width is computed in integer arithmetic before widening to float, so a 1081px
        // screen gives 540.
        float middle = ScreenUtil.getScreenWidth() / 2;
        if (savedX <= middle) {
            suspensionView.setX(0F);
            suspensionView.setIsLeft(true);
        } else {
            suspensionView.setX(outMetricsWidth);
            suspensionView.setIsLeft(false);
        }
        suspensionView.setY(savedY);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle now) {
        AppInfo.ensureApp();

        if (CacheHolder.getDefaultCache().getBoolean("app_debug_wake", false)) {
            AppInfo.ensureApp();
        }

        // In every activity the volume keys change the notification stream, not the stream the
        // system would pick.
        activity.setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);

        // The flag is never reset here, so only the first activity created during this tracker's
        // lifetime triggers onFirstPageFirstCreate.
        if (!appFirstPageNotified) {
            appFirstPageNotified = true;
            EventBus.get(ApplicationEvent.class).onFirstPageFirstCreate(activity);
        }

        // Activities extending BaseCompatActivity are left alone. Others are matched by a
        // substring of their component class name. The crop screen gets styling only, the picker
        // also gets a transparent status bar, names containing "Sobot" are only logged, and every
        // other foreign activity gets both.
        if (!(activity instanceof BaseCompatActivity)) {
            if (activity.getComponentName().getClassName().contains("UCropActivity")) {
                ActivityStyler.applyStyle(activity);
            } else if (activity.getComponentName().getClassName().contains("MatisseActivity")) {
                StatusBarUtil.setTransparent(activity);
                ActivityStyler.applyStyle(activity);
            } else if (activity.getComponentName().getClassName().contains("Sobot")) {
                LogUtil.d("onActivityCreated:{}", activity.getClass().getSimpleName());
            } else {
                StatusBarUtil.setTransparent(activity);
                ActivityStyler.applyStyle(activity);
            }
        }
        // Runs after every activity creation, whichever styling branch was taken.
        AppCleaner.getInstance().clean();
    }

    @Override
    public void onActivityViewCreated(@NonNull Activity activity, View rootView) {
        LogUtil.d("onActivityViewCreated activity = {} rootView:{}", activity, rootView);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (!(activity instanceof BaseCompatActivity)) {
            // The picker's status bar was made transparent in onActivityCreated. So its view with
            // id_view_trans, or failing that its toolbar, gets the status-bar height added to its
            // top padding, keeping content below the bar.
            if (activity.getComponentName().getClassName().contains("MatisseActivity")) {
                View trans = activity.findViewById(R.id.id_view_trans);
                if (trans == null) {
                    //没有id_view_trans
                    trans = activity.findViewById(R.id.toolbar);
                }
                if (trans != null) {
                    Object tag = trans.getTag(R.id.id_has_trans);
                    // The id_has_trans tag marks a view that is already padded, which stops the
                    // padding growing on every restart. Example: an 8px top padding with a 24px
                    // status bar becomes 32px once, rather than 56px on the next start.
                    if ((tag instanceof Boolean && !((Boolean) tag)) || tag == null) {
                        // 顶部留出状态栏高度，只处理一次
                        int startPadding = trans.getPaddingLeft();
                        int topPadding = trans.getPaddingTop() + StatusBarHelper.getStatusBarHeight();
                        int endPadding = trans.getPaddingRight();
                        int bottomPadding = trans.getPaddingBottom();
                        trans.setPadding(startPadding, topPadding, endPadding, bottomPadding);
                        trans.setTag(R.id.id_has_trans, true);

                    }
                }
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        AppInfo.ensureApp();
        LogUtil.d("onActivityResume:{}", activity);
        MobclickAgent.onResume(activity);

        // The floating view appears only for a logged-in user with the switch on. The splash, ads
        // and feedback activities are excluded by exact class name.
        if (UserSession.isLogin() && SuspensionSwitch.isEnabled()) {
            // 这里需要过滤下，如果是activity：SplashActivity，不添加悬浮框逻辑
            if ("com.oblenor.feature.launcher.view.activity.SplashActivity"
                    .equals(activity.getClass().getName())
                    || "com.oblenor.feature.launcher.view.activity.AdsActivity"
                    .equals(activity.getClass().getName())
                    || "com.oblenor.feature.feedback.view.activity.FeedbackActivity"
                    .equals(activity.getClass().getName())
            ) {
                // 这些页面不显示悬浮框
            } else {
                SuspensionWindowView suspensionView = activity.findViewById(R.id.id_suspension);
                // A view found here is one that onActivityPaused only hid. When none exists, a new
                // one is built and given id_suspension so later lookups, removeSuspensionView and
                // onMessagePush can find it.
                if (suspensionView == null) {
                    suspensionView = new SuspensionWindowView(activity);
                    suspensionView.setId(R.id.id_suspension);
                    suspensionView.setOnSuspensionWindowClickListener(new SuspensionClickListener(this, activity));
                    suspensionView.post(new androidx.constraintlayout.motion.widget.ActionDispatcher(14, this, suspensionView));
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ViewGroup parent = (ViewGroup) suspensionView.getParent();
                    if (parent != null) {
                        parent.removeView(suspensionView);
                    }
                    // addContentView layers the view above the activity's existing content at
                    // wrap-content size.
                    activity.addContentView(suspensionView, layoutParams);
                    View contentView = activity.findViewById(android.R.id.content);
                    if (contentView instanceof ViewGroup) {
                        ViewGroup contentGroup = (ViewGroup) contentView;
                        // The first child of android.R.id.content is the activity's own root
                        // layout. It receives touch, focus and key listeners alongside the
                        // floating view.
                        if (contentGroup.getChildCount() > 0) {
                            View firstChild = (ViewGroup) contentGroup.getChildAt(0);
                            firstChild.setOnTouchListener(new SuspensionTouchListener());
                            firstChild.setOnFocusChangeListener(new ContentFocusListener(this));
                            firstChild.setOnKeyListener(new FloatViewKeyListener(this));
                        }
                    }
                    suspensionView.setOnFocusChangeListener(new SuspensionFocusListener(this));
                    // Making the view focusable lets the requestFocus call below take effect.
                    suspensionView.setFocusable(true);
                } else {
                    positionSuspensionView(suspensionView);
                    suspensionView.setVisibility(View.VISIBLE);
                }
                // The first resume after construction only clears the first-create flag. Every
                // later resume of an existing view calls setOrderShow(false).
                if (suspensionView.getIsFirstCreate()) {
                    suspensionView.setIsFirstCreate(false);
                } else {
                    //判断是否切换过activity,是否展示通知条
                    suspensionView.setOrderShow(false);
                }
                suspensionView.requestFocus();
                // The count stays 0 unless the Application is an AppContext. In that case unread
                // messages are queried with the partner id from AppSettings, and the result is
                // written to the badge either way.
                int count = 0;
                if (ActivityRegistry.getApp() instanceof AppContext) {
                    count = ZCSobotApi.getUnReadMessage(ActivityRegistry.getApp(), AppSettings.getPartnerId());
                    LogUtil.d("getUnReadMessage count:{}", count);
                }
                suspensionView.setUnreadCount(count);
            }
        }
        // This exclusion list differs from the one above: it skips the login activity instead of
        // the feedback activity. Any other screen resumed on Wi-Fi triggers uploadLogs once, after
        // which wifiSyncTriggered blocks further uploads for this tracker.
        if ("com.oblenor.feature.launcher.view.activity.SplashActivity"
                .equals(activity.getClass().getName())
                || "com.oblenor.feature.launcher.view.activity.AdsActivity"
                .equals(activity.getClass().getName())
                || "com.oblenor.feature.account.view.activity.LoginActivity"
                .equals(activity.getClass().getName())) {
            // 这些页面不上传
        } else if (NetworkType.NETWORK_WIFI.equals(NetworkUtils.getNetworkType())) {
            if (!wifiSyncTriggered) {
                wifiSyncTriggered = true;
                LogUploader.uploadLogs("");
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        AppInfo.ensureApp();

        LogUtil.d("onActivityPause:{}", activity);
        MobclickAgent.onPause(activity);
        // Hiding or detaching the view on every pause means each activity shows it only while
        // resumed.
        removeSuspensionView(activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        LogUtil.d("onActivityDestroyed activity = {}", activity);
        // Rebroadcasts every destruction to ActivityDestroyEvent listeners.
        EventBus.get(ActivityDestroyEvent.class).onActivityDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        LogUtil.d("onNewIntent activity = {} intent:{}", activity, intent);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        LogUtil.d("onWindowFocusChanged activity = {} hasFocus:{}", activity, hasFocus);
    }

    /**
     * Updates the badge only on the current top activity, and only when that activity is not
     * finishing, already carries a floating view and the switch is still on. The count is used as
     * delivered and the data string is ignored.
     */
    @Override
    public void onMessagePush(int count, String data) {
        Activity activity = ActivityUtil.getTopActivity();
        // With no top activity there is no floating window to update.
        if (activity != null && !activity.isFinishing()) {
            SuspensionWindowView suspensionView = activity.findViewById(R.id.id_suspension);
            if (suspensionView != null && SuspensionSwitch.isEnabled()) {
                suspensionView.setUnreadCount(count);
            }
        }
    }

    /**
     * Set to true by onActivityCreated and never cleared in this class.
     */
    public boolean appFirstPageNotified = false;
    /**
     * Set to true on the first Wi-Fi upload in onActivityResumed and never cleared in this class.
     */
    public boolean wifiSyncTriggered = false;

    /**
     * A negative value in either coordinate means no stored position, so positionSuspensionView
     * falls back to the bottom-right corner.
     */
    public float savedX = -1;
    public float savedY = -1;
}
