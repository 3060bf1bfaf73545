package callback;

/**
 * Told about a launch that LaunchParams describes; LaunchParams only holds it.
 */
public interface LaunchCallback {
}
