package app.device.controller

/**
 * The repository of the home-screen widget pages, as the widget update subscriber names it.
 */
typealias WidgetRepository = DeviceRepository2
