/*
 * Builds the Intent for a router URI: its host plus path picks Wi-Fi settings, this app's details,
 * notification settings or a scan deep link. Any other URI with a foreign scheme and host is
 * handed to the system to open. The result is never null, because a URI that matches nothing gets
 * an empty Intent.
 */
package com.oblenor.app.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;

import app.router2.StationParcelCreator;
import app.support.AppInfo;
import app.support.NetworkUtils;

import com.oblenor.common.router.BaseStation;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.StringUtils;

public class UniUnRegisterStation extends BaseStation {
    /**
     * CREATOR is the static field name that Android's Parcelable mechanism looks up to rebuild
     * this station from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new StationParcelCreator();

    @Override
    public final Intent createIntent(Context context) {
        Intent intent = null;

        // 解析 ap 设置页、 权限 设置页面、 通知设置页面
        String path = uri.getHost() + uri.getPath();
        LogUtil.d("uri:{} path:{}", uri, path);
        // Matches when the path is contained in the literal, so both "router/setting/ap" and
        // shorter prefixes such as "router/setting" take this branch.
        if ("router/setting/ap".contains(path)) {
            intent = NetworkUtils.createWifiSettingsIntent();
        } else if ("router/setting/permission".contains(path)) {
            // 打开自己应用设置应用详细界面
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + ActivityRegistry.getApp().getPackageName()));
            // NEW_TASK lets the Intent be started from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if ("router/setting/notification".contains(path)) {
            // 跳转通知
            int sdkInt = Build.VERSION.SDK_INT;
            // API 26 and up opens this app's notification settings, API 22 and below opens the
            // general settings screen, and API 23 to 25 opens this app's details page.
            if (sdkInt >= Build.VERSION_CODES.O) {//8.0
                intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, ActivityRegistry.getApp().getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, ActivityRegistry.getApp().getApplicationInfo().uid);
            } else if (sdkInt <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                //这种方案适用于 API 21——22以下
                intent = new Intent(Settings.ACTION_SETTINGS);
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + ActivityRegistry.getApp().getPackageName()));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if ("router/miniprogram/index".contains(path)) {
            // 跳转微信
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("weixin://dl/scan"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            LogUtil.d("createIntent uri:{} scheme:{}", uri, uri.getScheme());
            // Only URIs with a non-empty scheme other than this product's name, and a host other
            // than this package, are opened externally; the rest fall through to an empty Intent.
            if (!StringUtils.isEmpty(uri.getScheme())
                    && !AppInfo.getProductName().equals(uri.getScheme())
                    && !context.getPackageName().equals(uri.getHost())) {
                // 其他的通过外部方式打开

                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        if (intent == null) {
            intent = new Intent();
        }
        return intent;
    }
}
