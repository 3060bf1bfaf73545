/*
 * Spinner adapter over a ListAdapter that hides the selected entry from the drop-down. getCount
 * and getItem skip the entry at selectedPosition, while getItemAt reads the wrapped adapter
 * directly.
 */
package ui.spinner;

import android.content.Context;
import android.widget.ListAdapter;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public final class AdapterSpinnerAdapter extends SpinnerBaseAdapter {
    public final ListAdapter adapter;

    public AdapterSpinnerAdapter(@NonNull Context context, @NonNull ListAdapter listAdapter,
                                 @ColorInt int textColor, @DrawableRes int backgroundSelector,
                                 @NonNull SpinnerItemSource spinnerTextFormatter,
                                 @NonNull SpinnerGravity textGravity) {
        super(context, textColor, backgroundSelector, spinnerTextFormatter, textGravity);
        this.adapter = listAdapter;
    }

    @Override public final Object getItemAt(int position) {
        return adapter.getItem(position);
    }

    @Override public final int getCount() {
        // Always one fewer than the wrapped adapter, whatever hintEnabled is, because the selected
        // entry is never listed.
        return adapter.getCount() - 1;
    }

    @Override public final Object getItem(int position) {
        // Example with items A, B, C, D and selectedPosition 1: getCount is 3, and rows 0, 1, 2
        // map to A, C, D.
        position = ((position >= selectedPosition) ? position + 1 : position);
        return adapter.getItem(position);
    }
}
