/*
 * Collects app-wide lifecycle callbacks (init, exit, main and push process creation, first page
 * creation, environment change, update and reinstall checks, login page showing), each fanned out
 * by ApplicationEventProxy.
 */
package com.oblenor.common.event;

import android.app.Activity;

import com.oblenor.common.base.BaseApplication;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

@Event
public interface ApplicationEvent extends EventBusSubscriber {

    /**
     * APP加载过程中
     */
    void onAppInit();

    /**
     * APP退出
     */
    void onAppExit();

    void onMainProcessCreate(BaseApplication app);

    void onPushProcessCreate(BaseApplication app);

    void onFirstPageFirstCreate(Activity activity);

    void onEnvironmentChange(int environment);

    void onApplicationUpdateCheck();

    void onApplicationReInstallCheck();

    void onLoginPageShow();

}
