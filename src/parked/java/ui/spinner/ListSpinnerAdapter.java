/*
 * Spinner adapter over a List that hides the selected entry, except while the hint is shown at
 * selection 0, when the whole list is shown.
 */
package ui.spinner;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.util.List;

public final class ListSpinnerAdapter extends SpinnerBaseAdapter {
  public final List list;

  public ListSpinnerAdapter(@NonNull Context context, @NonNull List<Object> objects,
                            @ColorInt int textColor, @DrawableRes int backgroundSelector,
                            @NonNull SpinnerItemSource spinnerTextFormatter,
                            @NonNull SpinnerGravity textGravity) {
    super(context, textColor, backgroundSelector, spinnerTextFormatter, textGravity);
    this.list = objects;
  }

  @Override public final int getCount() {
    // Example with list H, A, B: hint enabled at selectedPosition 0 gives 3 rows; hint off with
    // selectedPosition 1 gives 2 rows, H and B.
    return (selectedPosition == 0 && hintEnabled) ? list.size() : list.size() - 1;
  }

  @Override public final Object getItem(int position) {
    if ((selectedPosition == 0 && hintEnabled) || position < this.selectedPosition) {
      return list.get(position);
    }

    return list.get(position + 1);
  }

  /**
   * Raw index into the list, without the shift that hides the selected entry.
   */
  @Override public final Object getItemAt(int position) {
    return list.get(position);
  }
}
