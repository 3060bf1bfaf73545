/*
 * Holds the network details that DeviceDetail2 keeps in staInfo: public and local IPv4, route,
 * Wi-Fi SSID, signal value and label, and subnet mask. Every string starts empty and rssi starts
 * at 0, and the class declares no getters of its own.
 */
package app.device.model;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

public final class NetworkInfo2 extends BaseEntity {
    /**
     * 外网ipv4
     */
    @SerializedName("internetIpv4")
    private String internetIpv4 = "";
    /**
     * 内网ipv4
     */
    @SerializedName("internalIpv4")
    private String internalIpv4 = "";
    /**
     * 路由
     */
    @SerializedName("route")
    private String route = "";

    /**
     * 设备连接的wifi SSID名
     */
    @SerializedName("ssid")
    private String ssid = "";

    /**
     * 信号强度数值
     */
    @SerializedName("rssi")
    private int rssi = 0;
    /**
     * 信号强度
     */
    @SerializedName("rssiStrength")
    private String rssiStrength = "";

    /**
     * 子网掩码
     */
    @SerializedName("subnetMask")
    private String subnetMask = "";

}
