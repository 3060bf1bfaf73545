/*
 * Event interface marked @Event, with one callback that carries the ad entity; because it extends
 * EventBusSubscriber, implementers can register for it.
 */
package com.oblenor.feature.launcher.event

import ads.AdsLauncherEntity
import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

/**
 * 开屏广告事件: the splash hands the launch ad to the ad page.
 */
@Event
interface LauncherAdsEvent : EventBusSubscriber {
    fun onAdsLauncherShow(entity: AdsLauncherEntity)
}
