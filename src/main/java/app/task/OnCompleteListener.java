/*
 * Single-method listener interface whose onComplete is handed a Device.
 */
package app.task;

public interface OnCompleteListener {

    void onComplete(Device task);

}
