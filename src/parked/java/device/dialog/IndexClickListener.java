/*
 * Click listener keyed by an action number fixed at construction; action 0 opens the device web
 * page in a HomeStation started from the top activity.
 */
package device.dialog;

import android.view.View;

import app.routes.WebRoutes;

import com.oblenor.common.router.web.HomeStation;
import com.oblenor.lib.utils.ActivityUtil;
import config.AppConstants;

public final class IndexClickListener implements View.OnClickListener {
    public final int action;

    public IndexClickListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Only action 0 opens a web page; any other action does nothing.
        switch (this.action) {
            case 0:
                // The station from WebRoutes gets the device web URL before it is started from
                // whichever activity is currently on top.
                HomeStation station = WebRoutes.webStation();
                station.url = AppConstants.DEVICE_WEB_URL;
                station.start(ActivityUtil.getTopActivity());
                break;
        }
    }
}
