/*
 * Callback pair: one receives a loaded Cursor, the other reports that the data was reset.
 */
package app.db;

import android.database.Cursor;

public interface CursorCallback {

	void onCursorLoaded(Cursor cursor);

	void onDataReset();

}
