package listener;

/**
 * Marker for listeners of a device page; it asks for no method (NoOpListener adds none).
 */
public interface DeviceListener {
}
