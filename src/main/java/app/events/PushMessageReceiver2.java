/*
 * Handles three kinds of push. A system notification tap opens a route. A realtime packet either
 * shows a device error dialog or starts a log upload. A feedback message count raises a
 * notification. Each path depends on login state, and on whether the home, splash, feedback or
 * chat activities exist or are current. Parse failures are logged, and for system pushes they also
 * fall back to the home page.
 */
package app.events;

import android.app.Activity;
import android.content.Context;

import com.oblenor.common.entity.NotifyAction;
import com.oblenor.common.entity.Packet;
import com.oblenor.common.event.FeedbackMessageEvent;
import com.oblenor.common.event.PushMessageEvent;
import com.oblenor.common.router.common.LauncherStation;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import manager.DeviceManager;
import app.device.model.Device;
import app.dialog.ConfirmDialog2;
import app.push.SystemPushCallback;
import app.routes.CommonRoutes;
import app.routes.FeedbackRoutes;
import app.routes.HomeRoutes;
import app.routes.RouteResolver;
import session.UserSession;
import app.support.AppInfo;
import app.support.CrashReporter;
import app.support.LogUploader;
import app.support.NotificationDraft;
import app.support.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushMessageReceiver2 implements PushMessageEvent, FeedbackMessageEvent, SystemPushCallback {

    /**
     * Logged-out users always go to the splash activity. Logged-in users get the home page when
     * the content is empty, when the parsed action or its URI is empty, or when the URI does not
     * start with the product name.
     */
    @Override
    public final void onSystemPush(Context context, String content, String from) {
        LogUtil.d("System push parse context:{} content:{} from:{}", context, content, from);
        if (UserSession.isLoggedIn()) {
            if (!StringUtils.isEmpty(content)) {
                try {
                    NotifyAction notifyAction = AppInfo.getGson().fromJson(content, NotifyAction.class);
                    LogUtil.d("uri:{}", (notifyAction != null) ? notifyAction.getUri() : "");
                    if (notifyAction != null && !StringUtils.isEmpty(notifyAction.getUri()) && notifyAction.getUri().startsWith(AppInfo.getProductName())) {
                        // Without a home activity, the launcher station starts the notification
                        // center with the route as its jump target; otherwise the route opens
                        // directly.
                        if (!ActivityUtil.isActivityExists("com.oblenor.feature.home.view.activity.HomeActivity")) {
                            LauncherStation station = CommonRoutes.launcherStation();
                            station.jumpStation = RouteResolver.toStation(notifyAction.getUri());
                            station.activityClassName = "com.oblenor.common.service.NotificationCenterActivity";
                            station.start(context);
                        } else {
                            RouteResolver.toStation(notifyAction.getUri()).start(context);
                        }
                    } else {
                        HomeRoutes.homeStation().start(context);
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                    CrashReporter.reportError("app_push_tag", String.format("content:%s error:%s", content, e));
                    HomeRoutes.homeStation().start(context);
                }
            } else {
                HomeRoutes.homeStation().start(context);
            }
        } else {
            LauncherStation station = CommonRoutes.launcherStation();
            station.activityClassName = "com.oblenor.feature.launcher.view.activity.SplashActivity";
            station.start(context);
        }
    }

    @Override
    public final void onMessagePush(Packet packet) {
        LogUtil.d("onMessagePush:{}", packet);
        if ("/action/device/update".equals(packet.getPayload().getUri())) {
            Activity activity = ActivityUtil.getCurrentActivity();
            // The dialog needs a signed-in user, the app in the foreground, and a live current
            // activity that is not the splash screen; otherwise the packet is dropped.
            if (!UserSession.isLoggedIn() || !ActivityRegistry.isInForeground() || activity == null || activity.isFinishing() || activity.getClass().getName().equals("com.oblenor.feature.launcher.view.activity.SplashActivity")) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(new String(packet.getPayload().getBody()));
                // Absent fields become 0 or the empty string; a dialog is built only when the
                // device is found and the message is non-empty.
                long deviceId = jsonObject.optLong("deviceId", 0L);
                long groupId = jsonObject.optLong("groupId", 0L);
                String event = jsonObject.optString("event", "");
                String errMsg = jsonObject.optString("message", "");
                LogUtil.d("deviceId:{} event:{} errMsg:{}", deviceId, event, errMsg);
                Device device = DeviceManager.getInstance().getDevice(deviceId, groupId);
                if (device != null && !StringUtils.isEmpty(errMsg)) {
                    ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(activity);
                    confirmDialog2.setCancelable(false);
                    confirmDialog2.setConfirmTextRes(R.string.know);
                    confirmDialog2.title = StringUtils.getString(R.string.device_text, null) + ":" + device.getName();
                    confirmDialog2.content = errMsg;
                    confirmDialog2.show();
                    confirmDialog2.listener = new DeviceEventDialogListener(this);
                }
            } catch (JSONException e) {
                LogUtil.e(e);
            }
        } else if ("/action/log/upload".equals(packet.getPayload().getUri())) {
            try {
                // The body bytes are decoded with the platform default charset, and the date
                // field, empty when absent, goes to the log uploader.
                byte[] reqBody = packet.getPayload().getBody();
                String responseStr = new String(reqBody);
                JSONObject jsonObject = new JSONObject(responseStr);
                String date = jsonObject.optString("date", "");
                LogUploader.uploadLogs(date);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onMessagePush(int count, String messageBody) {
        LogUtil.d("onMessagePush count:{} message:{}", count, messageBody);
        if (count > 0 && !ActivityUtil.isActivityExists("com.oblenor.feature.feedback.view.activity.FeedbackActivity") && !ActivityUtil.isActivityExists("com.sobot.chat.conversation.SobotChat.SobotChatActivity")) {
            NotificationDraft info = new NotificationDraft();
            info.title = StringUtils.getString(R.string.notify_feedback_title, null);
            info.content = StringUtils.getString(R.string.notify_feedback_content, null);
            info.mute = false;
            info.count = count;
            info.notifyId = 1001;
            NotificationHelper.showNotification(info.toNotificationInfo(), FeedbackRoutes.feedbackStation());
        }
    }
}
