package app.device.model2

/**
 * One data row (title, content, unit) of a PelraRo device's data list, as the widget views read it.
 */
typealias PelraRoData = DataItemEntity
