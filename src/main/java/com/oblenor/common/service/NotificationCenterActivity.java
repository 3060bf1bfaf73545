/*
 * Handles taps on notifications. onCreate parses a NotificationStation from the launching intent,
 * opens its target station, then finishes itself straight away. startJump opens the target
 * directly when it comes from the app widget, when it is an InfoStation, or when the home screen
 * already exists. Otherwise it opens the launcher station with the target attached. Parse or
 * navigation failures fall back to startLauncherFallback, which opens the launcher without a
 * target.
 */
package com.oblenor.common.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.routes.CommonRoutes;

import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.router.AnimalStation;
import com.oblenor.common.router.BaseStation;
import com.oblenor.common.router.common.LauncherStation;
import com.oblenor.common.router.common.NotificationStation;
import com.oblenor.common.router.device.InfoStation;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.lib.utils.StringUtils;

/**
 * 通知栏点击界面处理类
 */

public class NotificationCenterActivity extends BaseCompatActivity {
    /**
     * Copied from the parsed station's from value and passed on to any launcher station.
     */
    public String fromSource;

    public void startJump(BaseStation station) {
        LogUtil.d("startJump currentActivity :{} {}", ActivityUtil.getTopActivity(), ActivityRegistry.activityTracker.activities.size());
        if ((!StringUtils.isEmpty(station.from) && station.from.equals("app_widget")) || station instanceof InfoStation) {
            station.start(this);
            return;
        }
        // Without a live HomeActivity the target is not opened directly; it is attached as
        // jumpStation on a launcher station, which is started instead.
        if (ActivityUtil.isActivityExists("com.oblenor.feature.home.view.activity.HomeActivity")) {
            station.start(this);
        } else {
            LogUtil.d("startJump LauncherStation");
            LauncherStation launcherStation = CommonRoutes.launcherStation();
            launcherStation.jumpStation = station;
            launcherStation.from = fromSource;
            launcherStation.startAnimal = 8;
            launcherStation.backAnimal = 8;
            launcherStation.start(this);
        }
    }

    public void startLauncherFallback() {
        Activity currentActivity = ActivityUtil.getTopActivity();
        // Nothing is started when there is no top activity, when the splash screen is on top, or
        // when HomeActivity already exists.
        if (currentActivity == null || currentActivity.getClass().getName().equals("com.oblenor.feature.launcher.view.activity.SplashActivity")) {
            LogUtil.d("startJump currentActivity :{}", currentActivity);
            return;
        }
        if (ActivityUtil.isActivityExists("com.oblenor.feature.home.view.activity.HomeActivity")) {
            return;
        }
        LogUtil.d("startJump LauncherStation");
        LauncherStation launcherStation = CommonRoutes.launcherStation();
        launcherStation.from = fromSource;
        launcherStation.startAnimal = 8;
        launcherStation.backAnimal = 8;
        launcherStation.start(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Transition 0 is applied after every finish, including the one at the end of onCreate.
        AnimalStation.applyTransition(this, 0);
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
        AnimalStation.applyTransition(this, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationStation station = null;
        try {
            Intent intent = getIntent();
            station = new NotificationStation();
            station.parseIntent(intent);
        } catch (Exception e) {
            LogUtil.e(e);
            station = null;
        }
        if (station != null) {
            fromSource = station.from;
            LogUtil.d("NotificationCenterActivity station:{} from:{}", station, fromSource);
            try {
                // A jumpStation that is not a BaseStation starts nothing, and the activity still
                // finishes below.
                if (station.jumpStation instanceof BaseStation) {
                    startJump((BaseStation) station.jumpStation);
                }
            } catch (Exception e) {
                LogUtil.e(e);
                startLauncherFallback();
            }
        } else {
            startLauncherFallback();
        }
        // Always reached, so this activity never stays on screen, whichever path ran above.
        finish();
    }
}
