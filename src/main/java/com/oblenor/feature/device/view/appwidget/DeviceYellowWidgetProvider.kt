package com.oblenor.feature.device.view.appwidget

/**
 * Yellow device widget (type 3).
 */
class DeviceYellowWidgetProvider : DeviceWidgetProvider(3)
