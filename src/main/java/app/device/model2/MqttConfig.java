/*
 * Holds the MQTT connection settings for one device: device id, client id, credentials, the up and
 * down topics and a gateway. The fields other than gateway are final and filled by Gson, and only
 * deviceId has a getter. gateway is public with a setter, so it alone can be replaced after
 * parsing.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.BaseEntity;

import org.jetbrains.annotations.NotNull;

public final class MqttConfig extends BaseEntity {

    @SerializedName("deviceId")
    @NotNull
    private final String deviceId;

    /**
     * The JSON key "username" lands in authToken, and "secret" in authSecret below, so searching
     * for the key names will not find these fields.
     */
    @SerializedName("username")
    @NotNull
    private final String authToken;

    @SerializedName("secret")
    @NotNull
    private final String authSecret;

    @SerializedName("clientId")
    @NotNull
    private final String clientId;

    @SerializedName("upTopic")
    @NotNull
    private final String upTopic;

    @SerializedName("downTopic")
    @NotNull
    private final String downTopic;

    @SerializedName("gateway")
    @NotNull
    public String gateway;

    // Assigned here rather than inline so the values Gson writes are not replaced by constants
    public MqttConfig() {
        deviceId = "";
        authToken = "";
        authSecret = "";
        clientId = "";
        upTopic = "";
        downTopic = "";
        gateway = "";
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }
}
