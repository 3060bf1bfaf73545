package app.device.controller

/**
 * The device repository as the detail, list and nickname actions know it.
 */
typealias DeviceInformationRepository = DeviceRepository
