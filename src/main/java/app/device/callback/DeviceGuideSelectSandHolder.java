/*
 * Holds the select-sand fragment and updates its sand-type list, selected type and adapter when a
 * card is tapped.
 */
package app.device.callback;

import app.device.model2.DeviceOptionItem;
import com.oblenor.feature.device.view.fragment.DeviceGuideU10SelectSandFragment;

public final class DeviceGuideSelectSandHolder {
    public final DeviceGuideU10SelectSandFragment fragment;

    public DeviceGuideSelectSandHolder(DeviceGuideU10SelectSandFragment fragment) {
        this.fragment = fragment;
    }

    /** Selects the clicked card alone, keeps its sand type for the next step, and rebinds. */
    public void onSandTypeClick(int position) {
        // Every item is visited so earlier selections are cleared; a position outside the list
        // leaves nothing selected and the stored sand type unchanged.
        for (int i = 0; i < fragment.getSandTypes().size(); i++) {
            DeviceOptionItem item = fragment.getSandTypes().get(i);
            item.setSelected(i == position);
            if (i == position) {
                fragment.setSandTypeId(item.getSandType());
            }
        }
        // With no adapter the redraw is skipped, but the selection flags are still updated.
        if (fragment.getSandTypeAdapter() != null) {
            fragment.getSandTypeAdapter().notifyDataSetChanged();
        }
    }
}
