/*
 * Finishes a retryRegister attempt. When the state is 0, it reads the regId from PushClient and
 * reports it through the manager's mTokenCallback, which also caches it, or reports an error if
 * the regId is empty. Any other state is only logged and triggers no callback.
 */
package app.push;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public final class VivoRetryTurnOnListener implements IPushActionListener {

    public final VivoPushManager manager;

    public VivoRetryTurnOnListener(VivoPushManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onStateChanged(int state) {
        // State 0 is treated as success, as the log text marks it.
        if (state == 0) {
            String regId = PushClient.getInstance(null).getRegId();
            LogUtil.d("turnOnPush 打开push成功 onStateChanged = {}", state, regId);
            if (!StringUtils.isEmpty(regId)) {
                manager.mTokenCallback.onSuccess(regId, manager.mRoomName);
            } else {
                // An empty regId after a successful turn-on is reported as a failure.
                manager.mTokenCallback.onError(manager.mRoomName, new Exception("regId = null"));
            }
        } else {
            LogUtil.d("turnOnPush 打开push异常 onStateChanged = {}", state);
        }
    }
}
