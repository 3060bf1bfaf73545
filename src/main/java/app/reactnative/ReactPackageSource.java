/*
 * Source of extra packages for AppReactNativeHost, returned as a raw List.
 */
package app.reactnative;

/**
 * React工厂类
 */
public interface ReactPackageSource {
    java.util.List getPackages();
}
