/*
 * Keeps the app's single MQTT link in step with the signed-in user. connect asks the server for
 * the broker address over HTTP, then posts two steps to the background handler: endLink, which
 * drops the topic set and disconnects the current client, and a TaskDispatcher of kind 7 that gets
 * the session's client id and the new address. createClient builds each new client: it picks the
 * socket factory from the URL scheme and installs the callback that clears connected on loss and
 * forwards every arrival. The client field, the connected flag, the topic set and the shared
 * connectOptions are the state these steps pass between them, and release tears all of it down.
 */
package devicedata;

import android.util.SparseArray;

import androidx.constraintlayout.motion.widget.ActionDispatcher;

import com.oblenor.common.entity.ServerAddress;
import com.oblenor.lib.log.LogUtil;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.room.TaskDispatcher;
import app.network.AddressConfig;
import app.network.JsonCodec;
import app.support.AppInfo;
import app.upload.JsonParser;
import io.reactivex.Observable;
import network.HttpClient;
import session.SessionUtil;
import mqtt.SslSocketConfig;
import mqtt.TaskHolder;

/**
 * The app's realtime link: one MQTT client to the broker the server names. Requests published on
 * it wait in pendingMessages under their packet identifier until the reply arrives (ActionDispatcher
 * 27) or their timeout fires (ActionDispatcher 28); received messages are handed to
 * ActionDispatcher 27 on the background handler.
 */
public final class TaskExecutor {
    /** Where the server names the broker (a ServerAddress). */
    public static final String ADDRESS_PATH = "/pusher.ServerApi/GetAddress";
    public final AddressConfig addressConfig;
    public final JsonCodec codec;
    /**
     * Replaced for each new link and set to null by release; every reader here copies it into a
     * local once, so the check and the use that follows it see the same client.
     */
    public volatile MqttAsyncClient client;
    public final MqttConnectOptions connectOptions = new MqttConnectOptions();
    /** Set once the link is shut down for good; no client is created after that. */
    public volatile boolean released;
    /**
     * Cleared when the broker link drops and by release; TaskRunnable logs it with each step.
     */
    public volatile boolean connected;
    /**
     * The topics subscribeTopics walks through; endLink empties the set, so a new user's link does
     * not start with the old user's topics.
     */
    public final HashSet<String> topics = new HashSet<>();
    /**
     * Built once per instance by loadConfig; createClient looks at its socketConfig to decide
     * whether to use TLS.
     */
    public Config config = loadConfig();
    public String serverUrl;
    public final HashMap<String, OnceResultCallback> pendingMessages = new HashMap<>();
    /** Delivery token key to the identifier of the request it carried. */
    public final HashMap<String, String> messageTokens = new HashMap<>();
    /** Requests by the number they were published under. */
    public final SparseArray<OnceResultCallback> sparseCallbacks = new SparseArray<>();
    public final TaskHolder actionListener = new TaskHolder(this);
    /**
     * A single thread, so tasks given to execute run one at a time in the order they were
     * submitted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public TaskExecutor(AddressConfig addressConfig, JsonCodec codec) {
        this.addressConfig = addressConfig;
        this.codec = codec;
        // With a clean session the broker forgets subscriptions on every connect, so
        // subscribeTopics (TaskRunnable kind 9) has to run after each new connection.
        connectOptions.setCleanSession(true);
        // Paho does not reconnect on its own here: a lost link stays down, connectionLost only
        // clears the flag, and a new link comes only from connect.
        connectOptions.setAutomaticReconnect(false);
        // Paho counts both values in seconds: a connect attempt fails after 15 s, and a ping goes
        // out once the link has been idle for 60 s.
        connectOptions.setConnectionTimeout(15);
        connectOptions.setKeepAliveInterval(60);
    }

    /**
     * How the broker link is made; the socket config asks for TLS, used when the broker offers an
     * SSL port.
     */
    public static Config loadConfig() {
        return new Config(new SslSocketConfig());
    }

    /**
     * The broker address in a server answer (its "data" object, or the answer itself).
     */
    public static ServerAddress parse(String json) {
        // Parsed into a tree first so both shapes can be read: {"data":{...}} is unwrapped, and an
        // answer whose data is missing or not an object is mapped as it stands, so any field it
        // lacks keeps its default.
        com.google.gson.JsonObject object = AppInfo.getGson().fromJson(json, com.google.gson.JsonObject.class);
        if (object != null && object.has("data") && object.get("data").isJsonObject()) {
            object = object.getAsJsonObject("data");
        }
        return AppInfo.getGson().fromJson(object, ServerAddress.class);
    }

    /**
     * A new, not yet connected client for the broker at serverUrl.
     */
    public MqttAsyncClient createClient(String serverUrl, String clientId) throws MqttException {
        // A null or empty id is replaced by a random one from Paho, so a client created that way
        // looks new to the broker.
        String id = clientId == null || clientId.isEmpty() ? MqttAsyncClient.generateClientId() : clientId;
        // MemoryPersistence keeps in-flight QoS state only in memory, so that state ends with the
        // process and nothing is written to disk.
        MqttAsyncClient created = new MqttAsyncClient(serverUrl, id, new MemoryPersistence());
        if (serverUrl.startsWith("ssl://") && config.socketConfig instanceof SslSocketConfig) {
            connectOptions.setSocketFactory(((SslSocketConfig) config.socketConfig).socketFactory());
        } else {
            connectOptions.setSocketFactory(null);
        }
        created.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                LogUtil.w("mqtt connectionLost:{}", cause);
                // Only the flag changes and the client field stays set, so endLink and release can
                // still find the client and close it.
                connected = false;
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                LogUtil.d("mqtt messageArrived topic:{} id:{}", topic, message.getId());
                // Passed to the background handler rather than handled on Paho's callback thread;
                // the message id and payload travel in a DeviceFirmwareInfo.
                postRunnable(new ActionDispatcher(27, TaskExecutor.this,
                        new mqtt.DeviceFirmwareInfo(message.getId(), message.getPayload())));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                LogUtil.d("mqtt deliveryComplete:{}", token == null ? null : token.getMessageId());
            }
        });
        return created;
    }

    /**
     * Subscribes the link to every topic of the session, at least once delivery.
     */
    public void subscribeTopics() {
        // A single read of the volatile field. With no client, or one that is not connected,
        // nothing is subscribed and the topic set is left for a later call.
        MqttAsyncClient current = client;
        if (current == null || !current.isConnected()) {
            return;
        }
        for (String topic : topics) {
            if (topic == null || topic.isEmpty()) {
                continue;
            }
            try {
                // QoS 1 for each topic. A failure is logged and the loop goes on, so the remaining
                // topics are still subscribed.
                current.subscribe(topic, 1);
            } catch (MqttException e) {
                LogUtil.e(e);
            }
        }
    }

    /**
     * Opens the link for the signed-in user: the broker's address comes from the server (ADDRESS_PATH),
     * the link of a user signed in before ends, then TaskDispatcher kind 7 connects a new client to
     * it on the background handler.
     */
    @SuppressWarnings("unchecked")
    public void connect() {
        // The request is built against the server host current at call time, so a changed host
        // takes effect on the next connect; JsonParser kind 2 turns the String answer into a
        // ServerAddress.
        String url = AppInfo.getNetworkManager().getServerHost() + ADDRESS_PATH;
        Observable<ServerAddress> address = HttpClient.getInstance().request(url, null, String.class, false)
                .map(new JsonParser(this, 2));
        // A failed request or parse is only logged, and the existing link stays as it is.
        address.subscribe(server -> {
            postRunnable(this::endLink);
            // Posted after endLink to the same handler, so the old link has been ended when kind 7
            // runs. The client id is read when the answer arrives, not when kind 7 runs.
            postRunnable(new TaskDispatcher(this, SessionUtil.getInstance().getSession().getClientId(), server, 7));
        }, LogUtil::e);
    }

    /**
     * Ends the previous link: its client disconnects (kind 7 closes only a disconnected one) and
     * its topics are dropped.
     */
    private void endLink() {
        // Topics are cleared first, so a later subscribeTopics cannot send the previous user's
        // topics to the new link.
        topics.clear();
        MqttAsyncClient current = client;
        if (current != null && current.isConnected()) {
            try {
                // Blocks the handler thread for up to 10000 ms while it waits for the disconnect
                // to finish, which keeps kind 7, posted behind this step, from running before it.
                // A failure is logged and the client stays in the field.
                current.disconnect().waitForCompletion(10000);
            } catch (MqttException e) {
                LogUtil.e(e);
            }
        }
    }

    /**
     * Closes the link for good.
     */
    public void release() {
        // The flags are set and the field is nulled before anything is closed, so other readers
        // see no client while the old one is still being torn down.
        released = true;
        connected = false;
        MqttAsyncClient current = client;
        client = null;
        if (current != null) {
            try {
                if (current.isConnected()) {
                    // The forcible disconnect does not wait for in-flight work. close needs a
                    // disconnected client, which is why the disconnect comes first, and a closed
                    // client cannot be connected again.
                    current.disconnectForcibly();
                }
                current.close();
            } catch (MqttException e) {
                LogUtil.e(e);
            }
        }
    }

    public void execute(Runnable task) {
        worker.execute(task);
    }

    /**
     * endLink, kind 7 and every received message go through here, so they all run on the same
     * background handler.
     */
    public void postRunnable(Runnable task) {
        AppInfo.getBackHandler().post(task);
    }

    /**
     * The socket settings of the broker link.
     */
    public static final class Config {
        /**
         * Typed as Object; createClient uses it for TLS only when it is an SslSocketConfig.
         */
        public final Object socketConfig;

        public Config(Object socketConfig) {
            this.socketConfig = socketConfig;
        }
    }
}
