package app.device.model2

/**
 * One calibration guide video (title and url) as the guide video list requests it.
 */
typealias DeviceGuideVideoList = FirmwareFile
