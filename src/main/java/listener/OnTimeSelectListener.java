/*
 * Confirmation callback from a date picker; the listener reads the date from tags on the view it
 * is handed.
 */
package listener;

import android.view.View;

/**
 * Told when a date is confirmed in a time picker; the picker leaves the chosen year, month and day
 * as tags on the view it passes.
 */
public interface OnTimeSelectListener {
    void onEvent(View view);
}
