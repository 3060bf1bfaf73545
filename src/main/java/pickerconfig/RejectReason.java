/*
 * Pairs how to notify with what to say; form is not checked against TOAST, DIALOG or NONE.
 */
package pickerconfig;

/**
 * Why the media picker refuses an item, and how to tell the user: form 0 a toast, 1 a dialog,
 * 2 not at all.
 */
public class RejectReason {
    public static final int TOAST = 0;
    public static final int DIALOG = 1;
    public static final int NONE = 2;

    public final int form;

    public final String message;

    public RejectReason(int form, String message) {
        this.form = form;
        this.message = message;
    }
}
