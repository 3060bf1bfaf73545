/*
 * Callback pair for the host becoming started and stopped.
 */
package app.reactnative;

public interface LifecycleListener {
    void onHostStart();
    void onHostStop();

}
