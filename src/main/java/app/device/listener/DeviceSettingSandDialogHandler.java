/*
 * Handles the option chosen in the sand settings confirm dialog. It dismisses the dialog first.
 * Option 0 stores the selected card's sand type in deviceType and saves it, and option 1 rebinds
 * the sand type list. Any other index only dismisses.
 */
package app.device.listener;

import app.device.model2.ActionCard;

import com.oblenor.feature.device.view.activity.DeviceSettingSandActivity;

import java.util.List;

public final class DeviceSettingSandDialogHandler {
    public final DeviceSettingSandActivity activity;

    public DeviceSettingSandDialogHandler(DeviceSettingSandActivity activity) {
        this.activity = activity;
    }

    public final void onOptionSelected(int index) {
        if (activity.confirmDialog != null) {
            activity.confirmDialog.dismiss();
        }
        if (index == 0) {
            List<ActionCard> list = activity.sandTypes;
            // The sand type defaults to 1 when there is no list or the selected card is null.
            int sandType = 1;
            if (list != null) {
                // selectedIndex must be inside the list, or get throws.
                ActionCard card = list.get(activity.selectedIndex);
                if (card != null) {
                    sandType = card.getSandType();
                }
            }
            activity.deviceType = sandType;
            activity.saveSandType();
        } else if (index == 1) {
            List<ActionCard> list = activity.sandTypes;
            if (list != null) {
                activity.bindSandTypes(list);
            }
        }
    }
}
