/*
 * Callback interface whose single method, onResult, takes an untyped result object.
 */
package app.base;

public interface Bindable {
    void onResult(Object o);
}
