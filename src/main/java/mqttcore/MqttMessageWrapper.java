/*
 * Extends the Paho message with readable state. mutable mirrors every setMutable call and starts
 * true, as a fresh message does. getRetained forwards to isRetained.
 */
package mqttcore;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * A Paho message that also tells whether it may still be changed and reads its retained flag as
 * "retained".
 */
public class MqttMessageWrapper extends MqttMessage {
    private boolean mutable = true;

    public MqttMessageWrapper() {
        super();
    }

    @Override
    protected void setMutable(boolean mutable) {
        super.setMutable(mutable);
        this.mutable = mutable;
    }

    /**
     * Reflects the last setMutable call, and is true until one is made.
     */
    public boolean getMutable() {
        return mutable;
    }

    public boolean getRetained() {
        return isRetained();
    }
}
