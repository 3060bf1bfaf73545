// Stand-in for the app's MQTT broker (an outside server): a Moquette broker on 127.0.0.1, in memory, through which the cloud stand-in pushes to the app.
package standin.cloud;

import io.moquette.broker.Server;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.util.Properties;

/**
 * Anonymous clients, no persistence, no websocket, TLS or telemetry. The port is a free one, told
 * to the app by the cloud stand-in's broker address answer.
 */
public final class CloudBroker {

    private final Server server = new Server();

    private CloudBroker() {
    }

    public static CloudBroker start() throws IOException {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "0");
        config.setProperty("websocket_port", "disabled");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        config.setProperty("netty.epoll", "false");
        CloudBroker broker = new CloudBroker();
        broker.server.startServer(config);
        return broker;
    }

    public int port() {
        return server.getPort();
    }

    /** Delivers the payload to the clients subscribed to the topic, at least once. */
    public void publish(String topic, byte[] payload) {
        server.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false)
                .payload(Unpooled.copiedBuffer(payload))
                .build(), "cloud");
    }

    public void stop() {
        server.stopServer();
    }
}
