/*
 * Receives BLE, HTTP and MQTT error callbacks, finds the current top activity and decides how to
 * tell the user. HTTP and MQTT errors are first tested for an invalid-auth BizException (code
 * 1001). That case publishes a logout event and may show a non-cancelable confirm dialog.
 * Otherwise, when the caller asked to show the error and the activity is still alive,
 * showErrorDialog shows a short-lived error dialog. BLE errors skip the auth check and go straight
 * to the dialog rule.
 */
package app.events;

import android.app.Activity;
import android.view.WindowManager;

import app.dialog.ConfirmDialog2;
import app.support.AppInfo;

import session.UserSession;
import manager.DeviceManager;
import model.ErrorInfo;

import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.event.ExceptionEvent;
import com.oblenor.feature.device.view.activity.DeviceInfoActivity;
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity;
import com.oblenor.feature.launcher.view.activity.AdsActivity;
import com.oblenor.feature.launcher.view.activity.SplashActivity;
import com.oblenor.lib.http.BizException;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.ui.widget.dialog.DismissDialogRunnable;
import com.oblenor.lib.ui.widget.dialog.LoadingDialog;
import com.oblenor.lib.ui.widget.dialog.LoadingDialogBuilder;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

public final class ExceptionDispatcher implements ExceptionEvent {
    /**
     * Shows the BizException's server message when the throwable is one, and the default
     * request-error string otherwise. The dialog closes itself 1500 ms later through its own
     * handler. The reason and show arguments are only logged here.
     */
    public static void showErrorDialog(Activity activity, String reason, boolean show, Throwable throwable) {
        LogUtil.d("activity:{} url:{} show:{} error:{}", activity, reason, show, throwable, activity);
        if (throwable instanceof BizException) {
            BizException bizException = (BizException) throwable;
            LoadingDialogBuilder builder = new LoadingDialogBuilder(activity);
            builder.message = bizException.errorInfo.message;
            builder.iconType = 3;
            LoadingDialog dialog = builder.build(true);
            if (dialog.getWindow() != null) {
                // Passes the flag as both value and mask, so only FLAG_ALT_FOCUSABLE_IM changes on
                // the dialog window.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            dialog.show();
            dialog.handler.postDelayed(new DismissDialogRunnable(dialog), 1500L);
        } else {
            LoadingDialogBuilder builder = new LoadingDialogBuilder(activity);
            builder.message = activity.getString(R.string.request_error_default);
            builder.iconType = 3;
            LoadingDialog dialog = builder.build(true);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            dialog.show();
            dialog.handler.postDelayed(new DismissDialogRunnable(dialog), 1500L);
        }
    }

    /**
     * Returns true for any BizException whose code is 1001, even when no dialog is shown, so
     * callers then skip the generic error dialog. Any other throwable, including null, returns
     * false.
     */
    public final boolean handleAuthInvalid(Activity activity, Throwable throwable) {
        LogUtil.d("isAuthInvalid activity:{} throwable:{}", activity, throwable);
        if (throwable instanceof BizException) {
            BizException bizException = (BizException) throwable;
            ErrorInfo errorInfo = bizException.errorInfo;
            if (errorInfo != null && errorInfo.code == 1001) {
                // The logout event is sent before any of the visibility checks below, so it fires
                // even when no dialog can be shown.
                com.oblenor.lib.eventbus.EventBus.get(com.oblenor.common.event.account.AccountLogoutEvent.class).onLogout();
                String message = bizException.errorInfo.message;

                LogUtil.d("activity:{}", activity);
                // A dialog appears only on a focused, non-null activity that is neither the splash
                // nor the ads screen, and only while UserSession still reports a login.
                if (activity != null
                        && !(activity instanceof SplashActivity)
                        && !(activity instanceof AdsActivity)
                        && UserSession.isLoggedIn()
                        && activity.hasWindowFocus()) {
                    ConfirmDialog2 confirmDialog2 = null;
                    // Reuses the activity's own ConfirmDialog2 when the base activity provides
                    // one, so repeated auth failures on that screen share one dialog instead of
                    // stacking new ones.
                    if (activity instanceof BaseCompatActivity) {
                        BaseCompatActivity baseCompatActivity = (BaseCompatActivity) activity;
                        if (null != baseCompatActivity.getLoadingHelper()) {
                            confirmDialog2 = baseCompatActivity.getLoadingHelper();
                        }
                    }
                    if (confirmDialog2 == null) {
                        confirmDialog2 = new ConfirmDialog2(activity);
                    }
                    confirmDialog2.setCancelable(false);
                    // An empty server message falls back to the auth_invalid string resource.
                    if (StringUtils.isEmpty(message)) {
                        confirmDialog2.setContentRes(R.string.auth_invalid);
                    } else {
                        confirmDialog2.content = message;
                    }
                    confirmDialog2.listener = new AuthDialogListener(this);
                    confirmDialog2.setOnDismissListener(new AuthFailedDismissListener(this, activity));

                    // On the two device screens the confirm button is styled by the current
                    // device's model. For example, model u30 or u31 gets a blue button with white
                    // text while online, and model u10 or u11 gets a yellow one. Offline devices
                    // and every other model get the green button with the default text colour.
                    if (activity instanceof DeviceInfoActivity || activity instanceof DeviceSettingsActivity) {
                        String productCode = DeviceManager.getInstance().getCurrentDevice().getModel();
                        boolean isConnected = DeviceManager.getInstance().getCurrentDevice().isOnline();

                        if ("u30".equals(productCode)
                                || "u31".equals(productCode)) {
                            if (isConnected) {
                                confirmDialog2.confirmBackgroundRes = R.drawable.selector_blue_btn;
                                confirmDialog2.confirmTextColorRes = R.color.common_selector_confirm_white;
                            } else {
                                confirmDialog2.confirmBackgroundRes = R.drawable.selector_green_btn;
                                confirmDialog2.confirmTextColorRes = R.color.common_selector_confirm_default;
                            }
                        } else if ("u10".equals(productCode)
                                || "u11".equals(productCode)) {
                            if (isConnected) {
                                confirmDialog2.confirmBackgroundRes = R.drawable.selector_yellow_btn;
                                confirmDialog2.confirmTextColorRes = R.color.common_selector_confirm_default;
                            } else {
                                confirmDialog2.confirmBackgroundRes = R.drawable.selector_green_btn;
                                confirmDialog2.confirmTextColorRes = R.color.common_selector_confirm_default;
                            }
                        } else {
                            confirmDialog2.confirmBackgroundRes = R.drawable.selector_green_btn;
                            confirmDialog2.confirmTextColorRes = R.color.common_selector_confirm_default;
                        }
                    }
                    boolean isShowing = confirmDialog2.isShowing();
                    // Prevents a second show of a shared dialog that is already on screen.
                    if (!isShowing) {
                        confirmDialog2.show();
                    }
                }

                return true;
            }
        }
        return false;
    }

    @Override
    public final void onBleException(String reason, boolean show, Throwable throwable) {
        // There is no auth check here; a BLE error only shows a dialog when show is true and the
        // top activity exists and is not finishing.
        Activity activity = ActivityUtil.getTopActivity();
        LogUtil.e("activity:{} url:{} show:{} error:{}", activity, reason, show, throwable, activity);
        if (show && activity != null && !activity.isFinishing()) {
            ExceptionDispatcher.showErrorDialog(activity, reason, show, throwable);
        }
    }

    @Override
    public final void onHttpException(String reason, boolean show, Throwable throwable) {
        Activity activity = ActivityUtil.getTopActivity();
        LogUtil.e("activity:{} url:{} show:{} error:{}", activity, reason, show, throwable);
        // A true result means the error was an auth failure that has already been handled, so no
        // generic dialog follows.
        boolean ok = handleAuthInvalid(activity, throwable);
        if (!ok) {
            if (show && activity != null && !activity.isFinishing()) {
                ExceptionDispatcher.showErrorDialog(activity, reason, show, throwable);
            }
        }
    }

    @Override
    public final void onMqttException(String reason, boolean show, Throwable throwable) {
        Activity activity = ActivityUtil.getTopActivity();
        LogUtil.e("activity:{} url:{} show:{} error:{}", activity, reason, show, throwable, activity);
        boolean ok = handleAuthInvalid(activity, throwable);
        if (!ok) {
            if (show && activity != null && !activity.isFinishing()) {
                ExceptionDispatcher.showErrorDialog(activity, reason, show, throwable);
            }
        }
    }
}
