/*
 * Listens to the executor's publishes. A delivered publish drops its pending entry from
 * messageTokens, looked up by message id. A failed publish is posted to the back handler together
 * with its token and the exception.
 */
package mqtt;

import com.oblenor.lib.log.LogUtil;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import app.support.AppInfo;
import devicedata.TaskExecutor;
import mqttcore.DeliveryToken;

/**
 * Told of each publish of the executor; a failed publish fails the request it carried.
 */
public final class TaskHolder implements IMqttActionListener {
    public final TaskExecutor executor;

    public TaskHolder(TaskExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void onSuccess(IMqttToken token) {
        LogUtil.d("publish success:{}", token == null ? null : token.getMessageId());
        if (token != null) {
            // The key is the message id as text, so the removal only finds entries that were
            // stored under DeliveryToken.messageKey.
            executor.messageTokens.remove(new DeliveryToken(token).messageKey());
        }
    }

    @Override
    public void onFailure(IMqttToken token, Throwable exception) {
        LogUtil.w("publish failure:{}", exception);
        // Posting hands the failure off to the back handler instead of handling it on the Paho
        // callback.
        AppInfo.getBackHandler().post(new androidx.room.TaskDispatcher(this, new DeliveryToken(token), exception, 8));
    }
}
