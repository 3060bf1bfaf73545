/*
 * Pairs a broker message's id with its payload; the array is kept as passed, not copied.
 */
package mqtt;

/**
 * One message received from the broker: its MQTT id and raw payload.
 */
public final class DeviceFirmwareInfo {
    public final int messageId;
    public final byte[] payload;

    public DeviceFirmwareInfo(int messageId, byte[] payload) {
        this.messageId = messageId;
        this.payload = payload;
    }
}
