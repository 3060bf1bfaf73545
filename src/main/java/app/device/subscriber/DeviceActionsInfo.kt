package app.device.subscriber

/**
 * The guide images of a firmware version, as the u11 action step receives them.
 */
typealias DeviceActionsInfo = app.device.model2.TitleItem
