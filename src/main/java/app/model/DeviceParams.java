package app.model;

/**
 * Holds nothing; constructor arguments are dropped on creation.
 */
public final class DeviceParams {

    // The arguments are not stored.
    public DeviceParams(String serviceUuid, String scopeUuid, int scopeType) {
    }
}
