package app.events;

/**
 * The screen that shows a dismiss or logout dialog; the click listeners take it but act on the
 * dialog itself.
 */
public interface DialogHost {
}
