/*
 * Declares an event-bus subscriber contract whose one callback receives the setting item being
 * opened together with its device config.
 */
package com.oblenor.feature.device.event

import com.oblenor.lib.eventbus.annotation.Event

import com.oblenor.common.entity.SettingItem
import com.oblenor.lib.eventbus.EventBusSubscriber
import app.device.model2.DeviceConfig as SettingConfig

@Event
interface DeviceSettingEvent: EventBusSubscriber {

    /**
     * 打开设置页面
     */
    fun onSettingOpen(setting: SettingItem, config: SettingConfig)

}
