/*
 * Holds a spinner row's TextView so a recycled row does not need to look it up again.
 */
package ui.spinner;

import android.widget.TextView;

public final class SpinnerViewHolder {
    public final TextView textView;

    public SpinnerViewHolder(TextView textView) {
        this.textView = textView;
    }
}
