/*
 * Immutable holder of one channel name, set at construction.
 */
package pushapi;

/**
 * The push channel the app registers with on this device.
 */
public final class PushConfig {

    public final String channel;

    public PushConfig(String channel) {
        this.channel = channel;
    }
}
