package device.wifi;

import android.view.View;

import com.oblenor.feature.device.view.adapter.DeviceWifiAdapter;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.melvilia.R;

/**
 * Click on one of the Wi-Fi list's help footers (0: manual entry, 1: AP help); it is passed to the
 * adapter's item callback, which reads the footer's string id from the row's tag.
 */
public final class WifiNavClickListener implements View.OnClickListener {
	private final DeviceWifiAdapter adapter;
	private final int footer;

	public WifiNavClickListener(DeviceWifiAdapter adapter, int footer) {
		this.adapter = adapter;
		this.footer = footer;
	}

	@Override
	public final void onClick(View v) {
		LogUtil.d("wifi footer click:{}", footer);
		Object tag = v.getTag(R.id.id_position);
		if (adapter.callback != null && tag instanceof Integer) {
			adapter.callback.onItemClick((Integer) tag, v);
		}
	}
}
