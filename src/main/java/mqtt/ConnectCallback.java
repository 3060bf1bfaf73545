/*
 * Reports how one connect to the broker ended back to the shared TaskExecutor. A success marks the
 * executor connected and then subscribes its topics. A failure marks it disconnected and only
 * logs.
 */
package mqtt;

import com.oblenor.lib.log.LogUtil;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import devicedata.TaskExecutor;

/**
 * Result of connecting the executor's client to the broker at url: on success the session's
 * topics are subscribed.
 */
public final class ConnectCallback implements IMqttActionListener {
    public final TaskExecutor executor;
    public final String url;

    public ConnectCallback(TaskExecutor executor, String url) {
        this.executor = executor;
        this.url = url;
    }

    @Override
    public void onSuccess(IMqttToken token) {
        LogUtil.d("mqtt connected url:{}", url);
        // The flag is set before subscribeTopics runs, so the executor already counts as connected
        // during the subscribe.
        executor.connected = true;
        executor.subscribeTopics();
    }

    @Override
    public void onFailure(IMqttToken token, Throwable exception) {
        LogUtil.w("mqtt connect failed url:{} error:{}", url, exception);
        // This callback starts no retry.
        executor.connected = false;
    }
}
