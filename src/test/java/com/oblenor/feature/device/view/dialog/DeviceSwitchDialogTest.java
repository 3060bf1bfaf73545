/*
 * Checks under Robolectric that the device switch dialog lists a device put into its backing list
 * before it is shown, with the device's name in the first row's title view.
 */
package com.oblenor.feature.device.view.dialog;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.app.Screens;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.device.model.Device;
import app.device.model2.DeviceInfoItem;

import static org.junit.Assert.assertEquals;

/** The switch dialog's list: a device entry shows as a row titled with the device's name. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSwitchDialogTest {

    @Test
    public void aDeviceRowShowsTheDeviceName() {
        Device device = new Device();
        device.setName("Fountain");
        DeviceSwitchDialog dialog = new DeviceSwitchDialog(Robolectric.buildActivity(Activity.class).setup().get());
        // The item is added before show(), so the dialog already holds it when it appears. The 2
        // is passed to DeviceInfoItem as it stands.
        dialog.getMDevices().add(new DeviceInfoItem(device, 2));
        dialog.show();

        // A RecyclerView has no child views until it is measured and laid out, so the list goes
        // through Screens.laidOut before getChildAt(0) is read.
        RecyclerView list = Screens.laidOut(dialog.getDeviceList());
        assertEquals("Fountain", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
