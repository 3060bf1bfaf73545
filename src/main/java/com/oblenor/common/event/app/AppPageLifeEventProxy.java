/*
 * Implements the three page-lifecycle callbacks by forwarding each one, with its Activity
 * argument, to all current registrations. Every method follows the same steps. It skips the call
 * if registers is null; otherwise it builds one notifier per EventWrapper and posts it via
 * EventDispatcher with that wrapper's subscriber and the inherited isPostMainThread flag.
 */
package com.oblenor.common.event.app;

import android.app.Activity;

import app.page.lifecycle.FirstPageCreateNotifier;
import app.page.lifecycle.HomePageShowNotifier;
import app.page.lifecycle.LauncherShowNotifier;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.Collection;

/**
 * <pre>
 *     desc   : 页面生命周期管理
 * </pre>
 */
public class AppPageLifeEventProxy extends EventProxy<AppPageLifeEvent> implements AppPageLifeEvent {

    /**
     * The same Activity reference goes into every LauncherShowNotifier built in the loop.
     */
    @Override
    public void onLauncherShow(Activity activity) {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                LauncherShowNotifier notifier = new LauncherShowNotifier(this, register,activity);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }

    /**
     * Uses FirstPageCreateNotifier; an empty registers collection leads to no posts at all.
     */
    @Override
    public void onFirstPageFirstCreate(Activity activity) {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                FirstPageCreateNotifier notifier = new FirstPageCreateNotifier(this, register,activity);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }

    /**
     * Pairs each registration with a HomePageShowNotifier carrying the given Activity.
     */
    @Override
    public void onHomePageShow(Activity activity) {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                HomePageShowNotifier notifier = new HomePageShowNotifier(this, register,activity);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }
}
