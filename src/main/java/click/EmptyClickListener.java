/*
 * Setting this listener makes a view clickable, so taps end at that view.
 */
package click;

import android.view.View;

/**
 * Consumes a click and does nothing with it, so it does not reach the views below.
 */
public class EmptyClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // consumed on purpose
    }
}
