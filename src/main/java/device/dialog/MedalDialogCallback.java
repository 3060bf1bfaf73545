/*
 * Empty marker type; MedalDialogClickListener casts it to DeviceDetailPresenterHolder before use.
 */
package device.dialog;

public interface MedalDialogCallback {
}
