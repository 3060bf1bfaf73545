/*
 * Callback that receives the new index when the selected page or position changes.
 */
package device.dialog;

public interface PageSelectListener {
    void onIndexChanged(int index);
}
