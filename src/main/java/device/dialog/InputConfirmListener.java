/*
 * Receives confirmed text; DispenseControllerDialog passes the tapped option's label here.
 */
package device.dialog;

public interface InputConfirmListener {
    void onInputConfirmed(String text);
}
