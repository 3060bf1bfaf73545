/*
 * ActionMode callback for a CleanableEditText's text-selection menu. Whether the mode is created
 * depends on the edit text's allowLongClick.
 */
package com.oblenor.common.widget;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Selection action mode of a CleanableEditText that does not allow copy and paste: the mode is
 * never created, so no copy/paste menu shows.
 */
public class PlanSchedule implements ActionMode.Callback {

    private final CleanableEditText editText;

    public PlanSchedule(CleanableEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // When false the action mode is not started, so no selection menu shows.
        return editText.allowLongClick;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false: the menu is never changed after creation, and item clicks are never
        // handled here.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
