/*
 * Callbacks for the two choices of a PermissionDialog.
 */
package app.dialog;

public interface PermissionListener2 {

    void onAgree(final PermissionDialog dialog);

    void onRefuse(final PermissionDialog dialog);
}
