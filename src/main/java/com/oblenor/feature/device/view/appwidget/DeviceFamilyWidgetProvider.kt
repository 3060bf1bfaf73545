package com.oblenor.feature.device.view.appwidget

/**
 * Family device widget (type 4).
 */
class DeviceFamilyWidgetProvider : DeviceWidgetProvider(4)
