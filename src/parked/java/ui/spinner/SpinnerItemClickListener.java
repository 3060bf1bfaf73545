/*
 * Handles a pick in the spinner's drop-down. It maps the clicked row back to a raw index, reports
 * that index to the item-selected listener and stores it as the new selection. It then shows the
 * chosen text, closes the popup and turns off the hint.
 */
package ui.spinner;

import android.view.View;
import android.widget.AdapterView;

import com.oblenor.common.widget.spinner.NiceSpinner;
import com.oblenor.lib.log.LogUtil;

/**
 * A callback to be invoked when an item in this {@link NiceSpinner} has
 * been clicked.
 */
public final class SpinnerItemClickListener implements AdapterView.OnItemClickListener {

  public final NiceSpinner spinner;

  public SpinnerItemClickListener(NiceSpinner spinner) {
    this.spinner = spinner;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The list is unfiltered only while the hint is shown at selection 0, and then no shift is
    // needed.
    boolean hintEnabled = spinner.adapter.selectedPosition == 0 && spinner.adapter.hintEnabled;
    // Otherwise rows at or after the hidden selection sit one index early. Example: with items A,
    // B, C and selectedIndex 1, the list shows A and C, and getCount is 2. Clicking row 1 (C)
    // therefore becomes position 2.
    if (!hintEnabled && position >= spinner.selectedIndex && position < spinner.adapter.getCount()) {
      position++;
    }

    spinner.selectedIndex = position;

    LogUtil.d("onItemClick position:{} id:{}", position, id);

    // The listener gets the raw index before the adapter's selectedPosition is updated.
    if (spinner.onItemSelectedListener != null) {
      spinner.onItemSelectedListener.onItemSelected(parent, view, position, id);
    }

    SpinnerBaseAdapter spinnerBaseAdapter = spinner.adapter;
    spinnerBaseAdapter.selectedPosition = position;
    NiceSpinner.setTextInternal(spinner, spinnerBaseAdapter.getItemAt(position));

    if (!spinner.isArrowHidden) {
      spinner.animateArrow(false);
    }

    spinner.popupWindow.dismiss();
    // With the hint off after a pick, later lists hide the selected entry.
    spinner.adapter.hintEnabled = false;
  }
}
