/*
 * Callback that receives the position of a selected item as an int index.
 */
package device.dialog;

public interface IndexSelectListener {
    void onIndexSelected(int index);
}
