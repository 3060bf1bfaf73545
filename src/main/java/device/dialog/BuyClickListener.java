/*
 * Click handler shared by the filter dialog's buttons, with one instance per action value.
 */
package device.dialog;

import android.view.View;

import app.routes.RouteResolver;

import com.oblenor.common.router.BaseStation;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.melvilia.R;

/**
 * Filter dialog buttons: action 0 closes; action 1 follows the route the jump link carries in its
 * id_view_data tag, then closes.
 */
public final class BuyClickListener implements View.OnClickListener {
    public final CatspringFilterDialog dialog;
    public final int action;

    public BuyClickListener(CatspringFilterDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Any action other than 1, not only 0, falls through to dismiss.
        if (this.action == 1) {
            Object route = view.getTag(R.id.id_view_data);
            // A missing, non-String or empty tag skips navigation, and the dialog still closes.
            if (route instanceof String && !((String) route).isEmpty()) {
                BaseStation station = RouteResolver.toStation((String) route);
                // A null station also only closes the dialog. A route that resolves starts on the
                // top activity, not on the dialog's context.
                if (station != null) {
                    station.start(ActivityUtil.getTopActivity());
                }
            }
        }
        this.dialog.dismiss();
    }
}
