/*
 * Wraps a publish token and turns its MQTT message id into a text key; for example, id 7 gives
 * "7".
 */
package mqttcore;

import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * The token of one publish, keyed by its MQTT message id.
 */
public final class DeliveryToken {
    public final IMqttToken token;

    public DeliveryToken(IMqttToken token) {
        this.token = token;
    }

    public String messageKey() {
        return token == null ? "" : String.valueOf(token.getMessageId());
    }
}
