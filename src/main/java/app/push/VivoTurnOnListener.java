/*
 * Finishes a register attempt in the same way as the retry listener, but looks up PushClient with
 * the context given at construction. When the state is 0, a non-empty regId goes to mTokenCallback
 * as the token and an empty one as an error; other states are only logged.
 */
package app.push;

import android.content.Context;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public final class VivoTurnOnListener implements IPushActionListener {
    public final VivoPushManager manager;

    /**
     * Holds the Application passed in by register, used here to look up the PushClient instance.
     */
    public final Context context;

    public VivoTurnOnListener(VivoPushManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void onStateChanged(int state) {
        // Only state 0 leads to a callback; any other state is just logged.
        if (state == 0) {
            String regId = PushClient.getInstance(this.context).getRegId();
            LogUtil.d("turnOnPush 打开push成功 onStateChanged = {}", state, regId);
            if (!StringUtils.isEmpty(regId)) {
                manager.mTokenCallback.onSuccess(regId, manager.mRoomName);
            } else {
                manager.mTokenCallback.onError(manager.mRoomName, new Exception("regId = null"));
            }
        } else {
            LogUtil.d("turnOnPush 打开push异常 onStateChanged = {}", state);
        }
    }
}
