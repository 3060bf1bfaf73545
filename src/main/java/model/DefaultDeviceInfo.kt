package model

/**
 * Info of a device with no stored detail of its product's type; the summary renders it from the
 * device alone.
 */
class DefaultDeviceInfo : DeviceInfo()
