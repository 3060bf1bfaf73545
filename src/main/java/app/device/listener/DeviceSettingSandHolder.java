package app.device.listener;

import app.device.model2.DeviceOptionItem;
import com.oblenor.feature.device.view.activity.DeviceSettingSandActivity;

/**
 * Holds a reference to the sand settings activity and takes the sand type cards' clicks.
 */
public final class DeviceSettingSandHolder {
    public final DeviceSettingSandActivity activity;

    public DeviceSettingSandHolder(DeviceSettingSandActivity activity) {
        this.activity = activity;
    }

    /** Selects the clicked card alone, keeps its sand type as the one to save, and rebinds. */
    public void onSandTypeClick(int position) {
        for (int i = 0; i < activity.getSandItems().size(); i++) {
            DeviceOptionItem item = activity.getSandItems().get(i);
            item.setSelected(i == position);
            if (i == position) {
                activity.deviceType = item.getSandType();
            }
        }
        if (activity.getSandAdapter() != null) {
            activity.getSandAdapter().notifyDataSetChanged();
        }
    }
}
