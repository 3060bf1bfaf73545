/*
 * On tap, flips activity.l and shows it on activity.k. If a selected item passes the check in the
 * loop, an IncapableDialog reports the count and activity.b_3.n instead, and the flag is left as
 * it was.
 */
package app.preview;

import android.graphics.Color;
import android.view.View;

import com.oblenor.lib.matisse.internal.entity.Item;
import com.oblenor.lib.matisse.internal.ui.BasePreviewActivity;
import com.oblenor.lib.matisse.internal.ui.widget.IncapableDialog;
import com.oblenor.melvilia.R;

import java.util.ArrayList;

import jc.b;

public final class OriginalClickListener implements View.OnClickListener {

    public final BasePreviewActivity activity;

    public OriginalClickListener(BasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Count the selected items that exceed the original-image limit
        int size = activity.a.b_3.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            Item item = (Item) new ArrayList<>(activity.a.b_3).get(i);
            // An item counts only when item.b() is true and b.a(item.d) is above activity.b_3.n.
            if (item.b() && b.a(item.d) > activity.b_3.n) {
                count++;
            }
        }
        if (count > 0) {
            IncapableDialog.S("",
                    activity.getString(R.string.error_over_original_count, count,
                            activity.b_3.n))
                    .show(activity.getSupportFragmentManager(),
                            IncapableDialog.class.getName());
            return;
        }

        activity.l = !activity.l;
        activity.k.setChecked(activity.l);
        // Turning off also sets white; turning on sets no color.
        if (!activity.l) {
            activity.k.setColor(Color.WHITE);
        }
    }

}
