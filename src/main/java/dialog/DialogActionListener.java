/*
 * Callback for a choice dialog that receives both the chosen index and its displayed text.
 */
package dialog;

/**
 * Told which choice of a selection was made: its position and its text.
 */
public interface DialogActionListener {
    void onResultSelected(int index, String result);
}
