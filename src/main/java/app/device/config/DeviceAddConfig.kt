package app.device.config

/**
 * Limits of adding a device.
 */
object DeviceAddConfig {
    /**
     * Seconds the app keeps polling the registration result after it started; afterwards the add
     * counts as timed out.
     */
    const val AUTH_TIMEOUT = 120L
}
