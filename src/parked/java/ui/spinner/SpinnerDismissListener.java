package ui.spinner;

import android.widget.PopupWindow;

import com.oblenor.common.widget.spinner.NiceSpinner;

/**
 * A callback to be invoked when the pop-up has been dismissed.
 */
public final class SpinnerDismissListener implements PopupWindow.OnDismissListener {

  public final NiceSpinner spinner;

  public SpinnerDismissListener(NiceSpinner spinner) {
    this.spinner = spinner;
  }

  /**
   * Resets the arrow on every dismissal, including a tap outside the popup, not only on item
   * clicks.
   */
  @Override public final void onDismiss() {
    if (!spinner.isArrowHidden) {
      spinner.animateArrow(false);
    }
  }
}
