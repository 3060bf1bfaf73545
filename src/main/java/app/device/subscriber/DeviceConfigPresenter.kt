/*
 * Contract only; applySetting takes device id, setting type and on/off, and returns an untyped
 * result.
 */
package app.device.subscriber

/**
 * A presenter whose repository applies one setting type to a device; SettingsApplyFunction calls it
 * once a mode is read.
 */
interface DeviceConfigPresenter {
    val repository: Repository

    interface Repository {
        fun applySetting(deviceId: Long, type: Int, enabled: Boolean): Any
    }
}
