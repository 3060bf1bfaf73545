/*
 * Builds and posts app notifications. showNotification wraps the target route in a
 * NotificationStation and turns it into a PendingIntent. It fills a builder from
 * createDefaultBuilder and passes it to notifyWithBuilder, or to the NotificationEvent listener
 * when an avatar is set. On O and later each notify id is tied to a channel made by
 * createNotificationChannel. notifyWithBuilder posts through postNotification except on
 * badge-capable ROMs, and informs the NotificationEvent listener in either case.
 */
package app.support;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.oblenor.common.event.NotificationEvent;
import com.oblenor.common.router.BaseStation;
import com.oblenor.common.router.common.NotificationStation;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.lib.utils.DeviceUtil;
import com.oblenor.lib.utils.SettingsUtil;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import app.routes.CommonRoutes;

public final class NotificationHelper {
    /**
     * Any exception is reported and logged, and the answer is then true, so an unknown state
     * counts as enabled.
     */
    public static boolean areNotificationsEnabled2()
    {
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(ActivityRegistry.getApp());
            return manager.areNotificationsEnabled();
        } catch (Exception e) {
            CrashReporter.reportError("app_push_tag",
                String.format("areNotificationsEnabled error:%s", e));
            LogUtil.e(e);
            return true;
        }
    }

    /**
     * The returned builder is already bound to the notify id's channel and carries the small icon,
     * a 48dp launcher large icon, auto-cancel and default lights; below O the channel id is null.
     */
    public static NotificationCompat.Builder createDefaultBuilder(int notifyId)
    {
        LogUtil.d("createDefaultNotificationBuilder notifyId:{}", notifyId);

        String channelId = createNotificationChannel(notifyId);
        LogUtil.d("createDefaultNotificationBuilder channelId:{}", channelId);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ActivityRegistry.getApp(), channelId)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.common_notification_icon)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_LIGHTS);

        int iconSize = DensityUtil.dp2px(48.0F);
        Bitmap bitmap = BitmapFactory.decodeResource(ActivityRegistry.getApp().getResources(),
            R.mipmap.ic_launcher);
        Bitmap b = null;
        // If decoding returns null, no large icon is set.
        if (bitmap != null) {
            b = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
        }
        if (b != null) {
            builder.setLargeIcon(b);
        }

        return builder;
    }

    /**
     * On O and later, ids 1000, 1001 and 2000 get the push, feedback and download channel strings
     * and importance, and the channel id is returned; below O, or with no NotificationManager,
     * null is returned.
     */
    public static String createNotificationChannel(int notifyId)
    {
        LogUtil.d("createNotificationChannel notifyId:{}", notifyId);

        String id = "";
        String name = "";
        String description = "";
        int importance = NotificationManager.IMPORTANCE_NONE;

        NotificationManager notificationManager =
            (NotificationManager) ActivityRegistry.getApp().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            // Any other id falls through with empty id and name and IMPORTANCE_NONE.
            if (notifyId == 1000) {
                id = ActivityRegistry.getApp().getString(R.string.notification_channel_push_id);
                name = ActivityRegistry.getApp().getString(R.string.notification_channel_push_name);
                description = ActivityRegistry.getApp().getString(R.string.notification_channel_push_description);
                importance = NotificationManager.IMPORTANCE_MAX;
            } else if (notifyId == 1001) {
                id = ActivityRegistry.getApp().getString(R.string.notification_channel_feedback_id);
                name = ActivityRegistry.getApp().getString(R.string.notification_channel_feedback_name);
                description = ActivityRegistry.getApp().getString(R.string.notification_channel_push_description);
                importance = NotificationManager.IMPORTANCE_MAX;
            } else if (notifyId == 2000) {
                id = ActivityRegistry.getApp().getString(R.string.notification_channel_download_id);
                name = ActivityRegistry.getApp().getString(R.string.notification_channel_download_name);
                description = ActivityRegistry.getApp().getString(R.string.notification_channel_download_description);
                importance = NotificationManager.IMPORTANCE_MIN;
            }

            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            // Creating a channel whose id already exists adds no duplicate, so calling this on
            // each notification is allowed.
            notificationManager.createNotificationChannel(channel);
            LogUtil.d("notifyId:{} channel:{} id:{} name:{} description:{} importance:{}",
                notifyId,
                channel,
                id,
                name,
                description,
                importance);
            return id;
        }

        return null;
    }

    /**
     * Does no channel setup itself; it relies on the builder having been bound already.
     */
    public static void postNotification(int notifyId, Notification notification) {
        LogUtil.d("realNotify notifyId:{} notification:{}", notifyId, notification);
        NotificationManagerCompat mNotificationManager =
            NotificationManagerCompat.from(ActivityRegistry.getApp());
        mNotificationManager.notify(notifyId, notification);
    }

    public static void notifyWithBuilder(int notifyId, NotificationCompat.Builder builder)
    {
        LogUtil.d("notify notifyId:{} builder:{}", notifyId, builder);

        // Binding here also covers builders not made by createDefaultBuilder.
        String channelId = createNotificationChannel(notifyId);
        if (!StringUtils.isEmpty(channelId)) {
            builder.setChannelId(channelId);
        }

        Notification notification = builder.build();
        LogUtil.d("notify notifyId:{} notification:{}", notifyId, notification);

        // On a badge ROM with badge support the system notification is not posted, but the event
        // below still fires.
        if (!(DeviceUtil.isBadgeRom() && BadgeCounter.isBadgeSupported())) {
            postNotification(notifyId, notification);
        }

        NotificationEvent notificationEvent = EventBus.get(NotificationEvent.class);
        notificationEvent.onNotificationNotify(notifyId, notification);
    }

    /**
     * Any route that is not a NotificationStation is wrapped in one that opens
     * NotificationCenterActivity through the first notification path and keeps the original route
     * as jumpStation.
     */
    public static void showNotification(NotificationInfo info, BaseStation station)
    {
        NotificationStation notificationStation;
        if (station instanceof NotificationStation) {
            notificationStation = (NotificationStation) station;
        } else {
            notificationStation = new NotificationStation();
            notificationStation.setRoute("Common",
                CommonRoutes.notificationPaths[0],
                "com.oblenor.common.service.NotificationCenterActivity");
            notificationStation.jumpStation = station;
        }

        Intent intent;
        Activity activity = ActivityUtil.getTopActivity();
        LogUtil.d("activity:{}", activity);
        // A live HomeActivity on top builds the intent; otherwise NEW_TASK is set and the
        // application context is used, since starting from a non-Activity context requires that
        // flag.
        if (activity != null && !activity.isFinishing()
            && "com.oblenor.feature.home.view.activity.HomeActivity".equals(activity.getClass().getName())) {
            intent = notificationStation.createIntent(activity);
        } else {
            LogUtil.d("FLAG_ACTIVITY_NEW_TASK activity:{}", activity);
            notificationStation.setNewTask();
            intent = notificationStation.createIntent(ActivityRegistry.getApp());
        }
        intent.putExtra("from", "notification");

        // FLAG_IMMUTABLE exists from M; UPDATE_CURRENT lets a later notification with the same
        // notifyId and an equal intent refresh the extras of the existing PendingIntent.
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent contentIntent =
            PendingIntent.getActivity(ActivityRegistry.getApp(), info.notifyId, intent, flags);
        LogUtil.d("notify notice:{} pendingIntent:{}", info, contentIntent);

        NotificationCompat.Builder builder = createDefaultBuilder(info.notifyId);
        builder.setContentIntent(contentIntent);
        builder.setContentTitle(info.title);
        builder.setTicker(info.content);
        builder.setContentText(info.content);
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        builder.setGroupSummary(false);

        // Mute lowers the priority from HIGH to DEFAULT.
        int priority = info.mute ? NotificationCompat.PRIORITY_DEFAULT : NotificationCompat.PRIORITY_HIGH;
        builder.setPriority(priority);

        long pattern[] = {};
        builder.setVibrate(pattern);

        // A count of 0 or less leaves the number unset.
        if (info.count > 0) {
            builder.setNumber(info.count);
        }
        if (!StringUtils.isEmpty(info.subContent)) {
            builder.setSubText(info.subContent);
        }
        // With an avatar the listener gets the builder, and notifyWithBuilder is not called here.
        if (!StringUtils.isEmpty(info.avatar)) {
            NotificationEvent notificationEvent = EventBus.get(NotificationEvent.class);
            notificationEvent.onAvatarNotificationNotify(info, builder);
        } else {
            notifyWithBuilder(info.notifyId, builder);
        }
    }

    /**
     * From O this opens the app's notification settings, and up to API 22 the general settings
     * screen, with a missing target only logged. API 23 to 25 go to SettingsUtil.openAppSettings.
     */
    public static void openNotificationSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent mIntent = new Intent();
            mIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            mIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            mIntent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        } else {
            SettingsUtil.openAppSettings();
        }
    }

    private NotificationHelper() {
    }
}
