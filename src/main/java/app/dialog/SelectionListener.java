/*
 * Callback receiving the position of a selected item.
 */
package app.dialog;

public interface SelectionListener {

    void onSelected(final int position);

}
