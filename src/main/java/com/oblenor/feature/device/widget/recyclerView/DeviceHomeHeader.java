package com.oblenor.feature.device.widget.recyclerView;

import android.content.Context;

/**
 * Pull-to-refresh header of the device home list.
 */
public class DeviceHomeHeader extends MessageRelativeLayout {

    public DeviceHomeHeader(Context context) {
        super(context);
    }
}
