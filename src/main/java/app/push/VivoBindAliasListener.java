/*
 * Handles the bindAlias result during VivoPushManager.register by logging the state code; it does
 * not keep the manager it is given.
 */
package app.push;

import com.oblenor.lib.log.LogUtil;
import com.vivo.push.IPushActionListener;

public final class VivoBindAliasListener implements IPushActionListener {
    public VivoBindAliasListener(VivoPushManager manager) {
    }

    @Override
    public final void onStateChanged(int state) {
        LogUtil.d("bindAlias onStateChanged = {}", state);
    }

}
