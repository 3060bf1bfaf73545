package com.oblenor.feature.device.view.appwidget

/**
 * Full device widget (type 1).
 */
class DeviceFullWidgetProvider : DeviceWidgetProvider(1)
