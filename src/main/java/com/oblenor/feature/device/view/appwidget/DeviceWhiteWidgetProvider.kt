package com.oblenor.feature.device.view.appwidget

/**
 * White device widget (type 2).
 */
class DeviceWhiteWidgetProvider : DeviceWidgetProvider(2)
