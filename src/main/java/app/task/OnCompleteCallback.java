/*
 * Single-method callback interface whose onComplete is handed a Device.
 */
package app.task;

public interface OnCompleteCallback {

    void onComplete(Device task);

}
