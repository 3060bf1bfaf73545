/*
 * Acts on a tap for the item on the pager's current page. If the item is already in
 * activity.a.b_3, it is passed to activity.a.g and the widget activity.e is unchecked. Otherwise
 * it is added by one of two paths chosen by activity.b_3.d(). In every case activity.Z() runs
 * last.
 */
package app.preview;

import android.view.View;

import com.oblenor.lib.matisse.internal.entity.Item;
import com.oblenor.lib.matisse.internal.ui.BasePreviewActivity;
import com.oblenor.lib.matisse.internal.ui.adapter.PreviewPagerAdapter;

import java.util.ArrayList;

import ec.b;

public final class CheckedClickListener implements View.OnClickListener {

    public final BasePreviewActivity activity;

    public CheckedClickListener(BasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PreviewPagerAdapter mAdapter = activity.d;
        final Item item = (Item) mAdapter.a.get(activity.c.getCurrentItem());
        if (activity.a.b_3.contains(item)) {
            activity.a.g(item);
            if (activity.b_3.f) {
                // When activity.b_3.f is set, the widget uses setCheckedNum, with
                // Integer.MIN_VALUE as the unchecked value.
                activity.e.setCheckedNum(Integer.MIN_VALUE);
            } else {
                activity.e.setChecked(false);
            }
        } else {
            if (activity.b_3.d()) {
                // Replace the whole selection with this item
                for (Object selected : new ArrayList<>(activity.a.b_3)) {
                    activity.a.g((Item) selected);
                }
                activity.a.a(item);
                activity.e.setEnabled(true);
                if (activity.b_3.f) {
                    // The number comes from activity.a.b(item), read after the item was added.
                    activity.e.setCheckedNum(activity.a.b(item));
                } else {
                    activity.e.setChecked(true);
                }
            } else {
                // The result is handed to b.a, and the item is added only when that result is
                // null.
                b incap = activity.a.d(item);
                b.a(activity, incap);
                if (incap == null) {
                    activity.a.a(item);
                    if (activity.b_3.f) {
                        activity.e.setCheckedNum(activity.a.b(item));
                    } else {
                        activity.e.setChecked(true);
                    }
                }
            }
        }
        activity.Z();
    }

}
