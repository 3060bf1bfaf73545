/*
 * Implemented by the activity, so splash display can be driven without knowing the activity's
 * class.
 */
package reacthost;

/**
 * An activity that shows a splash over its React Native page; SplashViewModule lets JS show or hide it.
 */
public interface SplashViewHost {
    void showSplash();

    void hideSplash();
}
