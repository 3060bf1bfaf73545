/*
 * Implements all nine application callbacks with one repeated pattern. When the inherited
 * registers map is present, every EventWrapper in it gets a fresh notifier or task object built
 * from this proxy, the wrapper and any arguments. Each object is passed to EventDispatcher along
 * with the proxy's isPostMainThread flag. No state is kept between calls beyond the inherited map.
 */
package com.oblenor.common.event;

import android.app.Activity;

import app.eventdispatch.AppExitNotifier;
import app.eventdispatch.AppInitNotifier;
import app.eventdispatch.EnvironmentChangeNotifier;
import app.eventdispatch.FirstPageCreateNotifier;
import app.eventdispatch.LoginPageShowTask;
import app.eventdispatch.MainProcessCreateNotifier;
import app.eventdispatch.PushProcessCreateNotifier;
import app.eventdispatch.ReinstallCheckTask;
import app.eventdispatch.UpdateCheckNotifier;

import com.oblenor.common.base.BaseApplication;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public class ApplicationEventProxy extends EventProxy<ApplicationEvent> implements ApplicationEvent {

    @Override
    public void onAppInit() {

        // A null map counts as zero subscribers, so the call returns with nothing dispatched.
        if (registers != null) {
            // Dispatch order follows the map's value iteration order; with two subscribers, this
            // loop builds two AppInitNotifier objects.
            for (EventWrapper sub : registers.values()) {
                // The cast to EventBusSubscriber throws ClassCastException if a wrapper holds any
                // other kind of object.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new AppInitNotifier(this, sub));
            }
        }
    }

    @Override
    public void onAppExit() {
        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new AppExitNotifier(this, sub));
            }
        }
    }

    @Override
    public void onMainProcessCreate(BaseApplication app) {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // Each MainProcessCreateNotifier receives the same app argument that was passed to
                // this method.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new MainProcessCreateNotifier(this, sub, app));
            }
        }
    }

    @Override
    public void onPushProcessCreate(BaseApplication app) {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new PushProcessCreateNotifier(this, sub, app));
            }
        }
    }

    @Override
    public void onFirstPageFirstCreate(Activity activity) {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new FirstPageCreateNotifier(this, sub, activity));
            }
        }
    }

    @Override
    public void onEnvironmentChange(final int environment) {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // The environment int is forwarded as is, and no range check happens here.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new EnvironmentChangeNotifier(this, sub, environment));
            }
        }
    }

    @Override
    public void onApplicationUpdateCheck() {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new UpdateCheckNotifier(this, sub));
            }
        }
    }

    @Override
    public void onApplicationReInstallCheck() {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // Unlike most methods here, this one builds a task object, ReinstallCheckTask, but
                // it dispatches it the same way.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new ReinstallCheckTask(this, sub));
            }
        }
    }

    @Override
    public void onLoginPageShow() {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // Uses the same fan-out with a LoginPageShowTask, which carries nothing beyond the
                // proxy and the wrapper.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new LoginPageShowTask(this, sub));
            }
        }
    }

}
