package com.oblenor.common.entity;

/**
 * 客户端信息
 *
 */
public final class ClientInfo extends BaseEntity {

    /**
     * No SerializedName here, so Gson writes the field names as keys. Every field stays null until
     * its setter is called.
     */
    private String appChannel;
    private String appName;
    private String appVersionCode;
    private String appVersionName;
    private String deviceKernel;
    private String deviceModel;
    private String deviceName;
    private String deviceUuid;
    private String deviceVersion;
    private String userInfoId;
    private String userInfoNickname;

    public ClientInfo() {
        super();
    }

    public final void setAppChannel(String v) {
        this.appChannel = v;
    }

    public final void setAppName(String name) {
        this.appName = name;
    }

    public final void setAppVersionCode(String c) {
        this.appVersionCode = c;
    }

    public final void setAppVersionName(String n) {
        this.appVersionName = n;
    }

    public final void setDeviceKernel(String k) {
        this.deviceKernel = k;
    }

    public final void setDeviceModel(String m) {
        this.deviceModel = m;
    }

    public final void setDeviceName(String n) {
        this.deviceName = n;
    }

    public final void setDeviceUuid(String uuid) {
        this.deviceUuid = uuid;
    }

    public final void setDeviceVersion(String v) {
        this.deviceVersion = v;
    }

    public final void setUserInfoId(String id) {
        this.userInfoId = id;
    }

    public final void setUserInfoNickname(String name) {
        this.userInfoNickname = name;
    }
}
